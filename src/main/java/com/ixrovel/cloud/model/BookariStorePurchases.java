/*
 * Holds two store-purchase values as strings, count and myPurchases, with getters and setters, a
 * validity check and a text form.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

import org.apache.commons.lang3.StringUtils;

@KeepClass
public class BookariStorePurchases {
    /**
     * Both values are kept as strings, so isValid checks only that they are present, not that
     * count is numeric.
     */
    private String count;
    private String myPurchases;

    /**
     * A null instance is invalid. Otherwise both count and myPurchases must pass StringUtils.isNotBlank.
     */
    public static boolean isValid(BookariStorePurchases stats) {
        return stats != null && StringUtils.isNotBlank(stats.getCount()) && StringUtils.isNotBlank(stats.getMyPurchases());
    }

    public String getCount() {
        return this.count;
    }

    public String getMyPurchases() {
        return this.myPurchases;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMyPurchases(String myPurchases) {
        this.myPurchases = myPurchases;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null prints as null, e.g.
        // BookariStorePurchases{count='3', myPurchases='null'}.
        StringBuilder sb = new StringBuilder("BookariStorePurchases{count='");
        sb.append(this.count).append('\'').append(", myPurchases='");
        return sb.append(this.myPurchases).append('\'').append('}').toString();
    }
}
