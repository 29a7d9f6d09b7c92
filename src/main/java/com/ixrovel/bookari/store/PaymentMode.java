/*
 * Enumerates payment modes, each with a numeric id and a wcKey string. A mode can be found from
 * either value, with UNKNOWN as the fallback, and the enum flags which modes need a tax rate.
 */
package com.ixrovel.bookari.store;

import org.apache.commons.lang3.StringUtils;

public enum PaymentMode {
    UNKNOWN("", 0),
    PAYPAL("paypal", 1),
    ITUNES("", 2),
    EXTERNAL_SYSTEM("", 3),
    CREDIT_CARD("", 4),
    STRIPE_CREDIT_CARD("stripe", 5);
    public final int id;
    public final String wcKey;

    PaymentMode(int id) {
        this.id = id;
        this.wcKey = null;
    }

    PaymentMode(String wcKey, int id) {
        this.id = id;
        this.wcKey = wcKey;
    }

    /**
     * True only for PAYPAL and CREDIT_CARD; STRIPE_CREDIT_CARD and every other mode give false.
     */
    public boolean getMustHaveTaxRate() {
        return this == PAYPAL || this == CREDIT_CARD;
    }

    /**
     * A null id returns UNKNOWN before the scan, which also keeps null from being unboxed in the
     * comparison. from(5) gives STRIPE_CREDIT_CARD.
     */
    public static PaymentMode from(Integer id) {
        if (id != null) {
            for (PaymentMode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the first mode in declaration order accepted by StringUtils.equalsIgnoreCase. Among modes sharing a key,
     * earlier constants shadow later ones.
     */
    public static PaymentMode fromWcKey(String wcKey) {
        if (wcKey != null) {
            for (PaymentMode mode : values()) {
                if (StringUtils.equalsIgnoreCase(mode.wcKey, wcKey)) {
                    return mode;
                }
            }
        }
        return UNKNOWN;
    }
}
