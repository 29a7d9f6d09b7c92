/*
 * A read-only member record filled by Gson, with private fields and getters only. uuid is a boxed
 * Integer, so it is null when the cloud omits it. toString shows all three fields.
 */
package com.ixrovel.cloud.share;

import com.ixrovel.annotation.KeepClass;

/**
 * A member of a sharing group, as the cloud sends it.
 */
@KeepClass
public class GroupMember {
    private String pseudo;
    private Integer uuid;
    private String email;

    public String getPseudo() {
        return this.pseudo;
    }

    public Integer getUuid() {
        return this.uuid;
    }

    public String getEmail() {
        return this.email;
    }

    @Override
    public String toString() {
        return "GroupMember{pseudo='" + this.pseudo + "', uuid=" + this.uuid + ", email='" + this.email + "'}";
    }
}
