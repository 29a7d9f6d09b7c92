/*
 * Maps each API error to its numeric status, returned by getId; here only 402.
 */
package com.ixrovel.sync;

/**
 * Error statuses returned by the cloud API.
 */
public enum CloudAPIError {
    ERROR_NO_ACTIVE_SUBSCRIPTION(402);
    private final int id;

    CloudAPIError(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
