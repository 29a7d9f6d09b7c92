package com.ixrovel.cloud.model;

import a.A.a.a.a.r.b.a_2;

import com.ixrovel.annotation.KeepClass;

/**
 * Filled by Gson as part of EndUserSubscription, so field names must stay equal to the JSON keys.
 */
@KeepClass
public class BookariStorePurchases {
    private String count;
    private String myPurchases;

    /**
     * A null instance is invalid. Otherwise both count and myPurchases must pass a_2.y.
     */
    public static boolean isValid(BookariStorePurchases stats) {
        return stats != null && a_2.y(stats.getCount()) && a_2.y(stats.getMyPurchases());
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
        StringBuilder sb = a.c.a.a.a_2.O("BookariStorePurchases{count='");
        a.c.a.a.a_2.d0(sb, this.count, '\'', ", myPurchases='");
        return a.c.a.a.a_2.L(sb, this.myPurchases, '\'', '}');
    }
}
