/*
 * Describes the client device kind, found from a numeric id, a display name or a user-agent
 * string. It ties the two mobile platforms to their AppStore constant, and every lookup falls back
 * to UNKNOWN rather than returning null.
 */
package com.ixrovel.bookari.apps;

import org.apache.commons.lang3.StringUtils;

public enum DevicePlatform {
    ANDROID(1, "Android", AppStore.GOOGLE_PLAY),
    IOS(2, "iOS", AppStore.ITUNES),
    CHROME(3, "chrome"),
    BOX(4, "box"),
    MAC(5, "mac"),
    WINDOWS(6, "windows"),
    UNKNOWN(0, "UNKNOWN");
    public final int id;
    public final AppStore appStore;
    public final String name;

    /**
     * Used by the platforms that have no store, which get AppStore.UNKNOWN, so appStore is
     * non-null for every constant.
     */
    DevicePlatform(int id, String name) {
        this(id, name, AppStore.UNKNOWN);
    }

    DevicePlatform(int id, String name, AppStore appStore) {
        this.id = id;
        this.name = name;
        this.appStore = appStore;
    }

    public static DevicePlatform from(int id) {
        DevicePlatform[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            DevicePlatform platform = values[i];
            if (platform.id != id) {
                i++;
            } else {
                return platform;
            }
        }
        return UNKNOWN;
    }

    /**
     * Exact match on name, ignoring case: "IOS" finds IOS and "Windows" finds WINDOWS, while "win"
     * gives UNKNOWN. Blank input returns UNKNOWN without scanning.
     */
    public static DevicePlatform fromName(String name) {
        if (StringUtils.isBlank(name)) {
            return UNKNOWN;
        }
        DevicePlatform[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            DevicePlatform platform = values[i];
            if (!platform.name.equalsIgnoreCase(name)) {
                i++;
            } else {
                return platform;
            }
        }
        return UNKNOWN;
    }

    /**
     * Only two outcomes for input that is not blank. Any agent containing "android" in any case
     * gives ANDROID. Everything else, desktop browsers included, gives IOS. CHROME, BOX, MAC and
     * WINDOWS are never returned here.
     */
    public static DevicePlatform fromUserAgent(String userAgent) {
        if (StringUtils.isBlank(userAgent)) {
            return UNKNOWN;
        }
        // Lower-casing both sides makes the substring test ignore case, so "Mozilla/5.0 (Linux;
        // Android 13)" gives ANDROID.
        String userAgentLC = userAgent.toLowerCase();
        if (userAgentLC.contains(ANDROID.name.toLowerCase())) {
            return ANDROID;
        }
        return IOS;
    }
}
