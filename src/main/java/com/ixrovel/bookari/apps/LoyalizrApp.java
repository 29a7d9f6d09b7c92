/*
 * Catalogues the known apps, each with a numeric id, a short name, Android and iOS package names,
 * an iOsIsi string, a default dfl URL built on StoreIdentifier.ASSIMIL_IXROVEL.rootUrl, and an amv
 * number. Lookups by id, name or package name each scan the constants in declaration order and
 * fall back to UNKNOWN.
 */
package com.ixrovel.bookari.apps;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.bookari.store.StoreIdentifier;

import org.apache.commons.lang3.StringUtils;

public enum LoyalizrApp {
    BOOKARI_FREE(1, "bookariFree", "com.ixrovel.reader.android.lite", "com.ixrovel.reader.free", "973400342", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 447),
    BOOKARI_PREMIUM(2, "bookariPremium", "com.ixrovel.reader.android", "com.ixrovel.reader.premium", "768229929", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 447),
    ASSIMIL(3, "assimil", "com.ixrovel.assimil", "com.ixrovel.assimil", "1438616898", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read", 1),
    UNKNOWN(0, "", null, null, null, StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 1);
    /**
     * Computed once when the class loads by appending "sync/loyalizr/token" directly to
     * BookariServiceUrl.CLOUD.rootUrl, with no slash inserted between them.
     */
    public static final String LOYALIZR_PREFIX = (BookariServiceUrl.CLOUD.rootUrl + "sync/loyalizr/token");
    public final String androidPackageName;
    public final String defaultDfl;
    public final String iOsIsi;
    public final String iOsPackageName;
    public final int id;
    public final String name;
    public final int amv;

    LoyalizrApp(int id, String name, String androidPackageName, String iOSPackageName, String iOsIsi, String dflUrl, int amv) {
        this.id = id;
        this.name = name;
        this.androidPackageName = androidPackageName;
        this.iOsPackageName = iOSPackageName;
        this.iOsIsi = iOsIsi;
        this.defaultDfl = dflUrl;
        this.amv = amv;
    }

    /**
     * Same linear id scan as the other enums here: from(0) and any unlisted id give UNKNOWN.
     */
    public static LoyalizrApp from(int id) {
        LoyalizrApp[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            LoyalizrApp app = values[i];
            if (app.id != id) {
                i++;
            } else {
                return app;
            }
        }
        return UNKNOWN;
    }

    /**
     * UNKNOWN's name is empty, but blank input is rejected first. Only a name equal, ignoring
     * case, to bookariFree, bookariPremium or assimil finds an app.
     */
    public static LoyalizrApp fromName(String name) {
        if (StringUtils.isBlank(name)) {
            return UNKNOWN;
        }
        LoyalizrApp[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            LoyalizrApp app = values[i];
            if (!app.name.equalsIgnoreCase(name)) {
                i++;
            } else {
                return app;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matches either platform's package name, ignoring case, and the first matching constant in
     * declaration order wins. "com.ixrovel.assimil" finds ASSIMIL, whose Android and iOS names are
     * the same.
     */
    public static LoyalizrApp fromPackageName(String name) {
        if (StringUtils.isBlank(name)) {
            return UNKNOWN;
        }
        LoyalizrApp[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            LoyalizrApp app = values[i];
            // UNKNOWN has no package names, so compare from the argument side
            if (name.equalsIgnoreCase(app.androidPackageName) || name.equalsIgnoreCase(app.iOsPackageName)) {
                return app;
            }
            i++;
        }
        return UNKNOWN;
    }

    /**
     * True for ASSIMIL alone; both bookari apps and UNKNOWN give false.
     */
    public boolean hasCustomPackageName() {
        return this == ASSIMIL;
    }
}
