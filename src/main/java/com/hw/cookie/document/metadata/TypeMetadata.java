/*
 * Kinds of metadata that BookInfos keys its value lists by.
 */
package com.hw.cookie.document.metadata;

public enum TypeMetadata {
    LANGUAGE, FOLDER
}
