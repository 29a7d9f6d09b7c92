/*
 * Kinds of files synced with the cloud; COVER is the only one.
 */
package com.hw.cookie.synchro.model;

public enum CloudFileType {
    COVER
}
