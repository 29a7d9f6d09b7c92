/*
 * Each constant stores its root in the public final rootUrl field, set once by the constructor.
 */
package com.ixrovel.bookari;

/**
 * Root URLs of the back-end services; each ends with "/".
 */
public enum BookariServiceUrl {
    CLOUD("http://localhost:8080/cloud/");
    public final String rootUrl;

    BookariServiceUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
