package com.hw.cookie.synchro.model;

public enum CloudFileType {
    BOOK, COVER, ANNOTATIONS
}
