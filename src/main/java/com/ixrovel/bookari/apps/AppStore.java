/*
 * Maps app-store identifiers to enum constants by numeric id or by display name. UNKNOWN (id 0) is
 * the fallback whenever nothing matches, and DevicePlatform links each mobile platform to one of
 * these constants.
 */
package com.ixrovel.bookari.apps;

import org.apache.commons.lang3.StringUtils;

public enum AppStore {
    GOOGLE_PLAY(1, "GOOGLE PLAY"),
    ITUNES(2, "App Store"),
    UNKNOWN(0, "UNKNOWN");
    public final int id;
    public final String name;

    AppStore(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans in declaration order and returns the first constant whose id equals the argument.
     * from(2) gives ITUNES. from(7), or any unlisted id, gives UNKNOWN, and from(0) reaches
     * UNKNOWN through its own id.
     */
    public static AppStore from(int id) {
        AppStore[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            AppStore store = values[i];
            if (store.id != id) {
                i++;
            } else {
                return store;
            }
        }
        return UNKNOWN;
    }

    /**
     * Case-insensitive match on the display name, so "google play" finds GOOGLE_PLAY but
     * "googleplay" does not. Input rejected by StringUtils.isBlank returns UNKNOWN without scanning.
     */
    public static AppStore fromName(String name) {
        if (StringUtils.isBlank(name)) {
            return UNKNOWN;
        }
        AppStore[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            AppStore store = values[i];
            if (!store.name.equalsIgnoreCase(name)) {
                i++;
            } else {
                return store;
            }
        }
        return UNKNOWN;
    }
}
