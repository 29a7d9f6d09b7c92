/*
 * Each constant holds its store root in rootUrl, fixed at construction.
 */
package com.ixrovel.bookari.store;

/**
 * Stores the app sells from; rootUrl has no trailing "/".
 */
public enum StoreIdentifier {
    ASSIMIL_IXROVEL("http://localhost:8080/store");
    public final String rootUrl;

    StoreIdentifier(String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
