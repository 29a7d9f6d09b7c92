/*
 * A read-only view of subscription flags. The fields are private with no setters, so only Gson's
 * reflection fills them, and keys absent from the JSON leave them false.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

/**
 * Features granted by a cloud subscription, filled by Gson from the "features" object.
 */
@KeepClass
public class CloudFeatures {
    private boolean plan;
    private boolean extraFeature;

    public boolean hasPlan() {
        return this.plan;
    }

    public boolean hasExtraFeature() {
        return this.extraFeature;
    }

    @Override
    public String toString() {
        // Prints both flags, for example CloudFeatures{plan=true, extraFeature=false}.
        return "CloudFeatures{plan=" + this.plan + ", extraFeature=" + this.extraFeature + '}';
    }
}
