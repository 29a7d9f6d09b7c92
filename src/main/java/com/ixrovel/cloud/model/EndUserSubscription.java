/*
 * Models a cloud user's subscription: account uuid, name and key, named Stat entries,
 * CloudFeatures, an optional GroupMember, store purchases and a status code. Instances are read
 * from JSON with Gson, either from a string or from a Jackson ObjectNode turned into text, and
 * written back with toJson. When user is set, the account name and uuid getters read from it
 * instead of the object's own fields.
 */
package com.ixrovel.cloud.model;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.ixrovel.annotation.KeepClass;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.sync.CloudAPIError;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@KeepClass
public class EndUserSubscription {
    private static final String ANNOTATIONS = "annotations";
    private static final String BOOKS = "books";
    private static final String CONTACTS = "contacts";
    private static final String DEVICES = "devices";
    private static final String DISK_SPACE = "disk_space";
    /**
     * Shared instance with uuid 0 and a null name and key, so isValid is false for it and toJson
     * returns an empty string.
     */
    public static final EndUserSubscription EMPTY = new EndUserSubscription(0, null, null);
    private static final String TAG = "EndUserSubscription";
    private int accountUuid;
    private String accountName;
    private String key;
    private List<Stat> data;
    private CloudFeatures features;
    private GroupMember user;
    private BookariStorePurchases bookariStorePurchases;

    /**
     * isSubscriptionEnded compares this with the id of CloudAPIError.ERROR_NO_ACTIVE_SUBSCRIPTION;
     * it stays 0 unless it is set or present in the JSON.
     */
    private int status;

    public EndUserSubscription(int accountUuid, String accountName, String key) {
        this.accountUuid = accountUuid;
        this.accountName = accountName;
        this.key = key;
        this.features = new CloudFeatures();
    }

    public EndUserSubscription() {
        this(0, "", "");
    }

    public static EndUserSubscription from(String json) {
        EndUserSubscription statistics = new Gson().fromJson(json, EndUserSubscription.class);
        return statistics;
    }

    /**
     * Returns the first entry whose id matches. When data is null or has no such entry, a fresh
     * Stat(id, 0, 0) is returned, so callers never get null.
     */
    private Stat get(String id) {
        if (this.data != null) {
            for (Stat s : this.data) {
                if (StringUtils.equals(s.id, id)) {
                    return s;
                }
            }
        }
        return new Stat(id, 0L, 0L);
    }

    public String getAccountName() {
        return this.user != null ? this.user.getPseudo() : this.accountName;
    }

    public int getAccountUuid() {
        // A present user overrides the object's own field, and its uuid is read through
        // intValue().
        return this.user != null ? this.user.getUuid().intValue() : this.accountUuid;
    }

    public Stat getAnnotationsStat() {
        return get(ANNOTATIONS);
    }

    public BookariStorePurchases getBookariStorePurchases() {
        return this.bookariStorePurchases;
    }

    public Stat getBooksStat() {
        return get(BOOKS);
    }

    public List<Stat> getData() {
        return this.data;
    }

    public Stat getDiskSpaceStat() {
        return get(DISK_SPACE);
    }

    /**
     * Creates features lazily when it is null, as setFeatures(null) can leave it, so this getter
     * never returns null.
     */
    public CloudFeatures getFeatures() {
        if (this.features == null) {
            this.features = new CloudFeatures();
        }
        return this.features;
    }

    public String getKey() {
        return this.key;
    }

    public int getStatus() {
        return this.status;
    }

    public GroupMember getUser() {
        return this.user;
    }

    public String getUserEmail() {
        if (this.user != null) {
            return this.user.getEmail();
        }
        return null;
    }

    public boolean isSubscriptionEnded() {
        return this.status == CloudAPIError.ERROR_NO_ACTIVE_SUBSCRIPTION.getId();
    }

    /**
     * Goes through the getters, so when a user is set, its uuid and pseudo decide the first two
     * checks, while key always comes from this object. The no-argument constructor gives uuid 0
     * and so fails.
     */
    public boolean isValid() {
        return getAccountUuid() != 0 && getAccountName() != null && this.key != null;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountUuid(int accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setBookariStorePurchases(BookariStorePurchases bookariStorePurchases) {
        this.bookariStorePurchases = bookariStorePurchases;
    }

    public void setData(List<Stat> data) {
        this.data = data;
    }

    public void setFeatures(CloudFeatures features) {
        this.features = features;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(GroupMember user) {
        this.user = user;
    }

    public String toJson() {
        // Tests the field, not getAccountUuid, so an object whose own uuid is 0 serialises to an
        // empty string even when user carries a uuid.
        if (this.accountUuid == 0) {
            return "";
        }
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UsageStatistics{accountUuid=");
        sb.append(this.accountUuid);
        sb.append(", accountName='");
        sb.append(this.accountName).append('\'').append(", key='");
        sb.append(this.key).append('\'').append(", data=");
        sb.append(this.data);
        sb.append(", features=");
        sb.append(this.features);
        sb.append(", groupMember=");
        sb.append(this.user);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Any failure, including a null objectNode, returns a default instance with uuid 0, which
     * isValid rejects, instead of throwing.
     */
    public static EndUserSubscription from(ObjectNode objectNode) {
        try {
            return from(objectNode.toString());
        } catch (Exception e) {
            return new EndUserSubscription();
        }
    }
}
