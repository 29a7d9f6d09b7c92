/*
 * A plain counter record with public mutable fields. Nothing checks that used stays within max,
 * and toString prints id, used and max.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

/**
 * One usage counter of a subscription: how much is used of what is allowed.
 */
@KeepClass
public class Stat {
    public String id;
    public long used;
    public long max;

    public Stat(String id, long used, long max) {
        this.id = id;
        this.used = used;
        this.max = max;
    }

    @Override
    public String toString() {
        return "Stat{id='" + this.id + "', used=" + this.used + ", max=" + this.max + '}';
    }
}
