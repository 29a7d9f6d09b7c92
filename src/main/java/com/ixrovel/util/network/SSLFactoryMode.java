/*
 * TLS setup choices for MnoHttpClient.create; DEFAULT keeps OkHttp's own.
 */
package com.ixrovel.util.network;

public enum SSLFactoryMode {
    DEFAULT,
    ACCEPT_ALL
}
