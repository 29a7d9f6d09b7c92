/*
 * Each constant carries its wire value in value; StoreLinks.addOrigin sends it.
 */
package com.ixrovel.bookari.store;

/**
 * Where a purchase was started, sent to the store as the "origin" parameter.
 */
public enum PurchaseOrigin {
    APP_STORE_ODPS("app_store_odps");
    public final String value;

    PurchaseOrigin(String value) {
        this.value = value;
    }
}
