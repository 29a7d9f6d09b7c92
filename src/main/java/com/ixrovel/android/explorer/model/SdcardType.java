/*
 * Tells apart two kinds of storage: a default one and a removable one.
 */
package com.ixrovel.android.explorer.model;

public enum SdcardType {
    DEFAULT,
    REMOVABLE
}
