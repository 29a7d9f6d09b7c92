/*
 * Wraps an OkHttpClient built by create with the chosen redirect and retry settings. prepareGet
 * gives a Call bound to that client, and its execute runs the request synchronously, returning the
 * status and the whole body as text. ProgressListener and CancelException set out the contract for
 * transfers that can be cancelled.
 */
package com.ixrovel.util.network;

import app.ui.core.http.HttpResult;
import app.ui.util.helpers.ssl.SslSocketFactories;
import java.io.IOException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MnoHttpClient {
    final OkHttpClient client;

    MnoHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static MnoHttpClient create(boolean followRedirects, boolean retryOnConnectionFailure, SSLFactoryMode mode) {
        // One flag drives both plain and HTTPS redirects, so they always switch together.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(followRedirects)
                .followSslRedirects(followRedirects).retryOnConnectionFailure(retryOnConnectionFailure);
        if (mode == SSLFactoryMode.ACCEPT_ALL) {
            try {
                builder.sslSocketFactory(SslSocketFactories.create(), SslSocketFactories.ACCEPT_ALL).hostnameVerifier((host, session) -> true);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create the SSL factory", e);
            }
        }
        return new MnoHttpClient(builder.build());
    }

    /**
     * Only builds the request, and nothing goes over the network until execute. A malformed URL
     * makes Request.Builder.url throw IllegalArgumentException.
     */
    public Call prepareGet(String url) {
        return new Call(new Request.Builder().url(url).build());
    }

    public class Call {
        final Request request;

        Call(Request request) {
            this.request = request;
        }

        public HttpResult execute() throws IOException {
            // try-with-resources closes the response even when reading the body fails. The body is
            // read fully into memory as one string.
            try (Response response = MnoHttpClient.this.client.newCall(this.request).execute()) {
                return new HttpResult(response.code(), response.body().string());
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int percent, int copied, int total);

        boolean isCancelled();

        void onComplete();
    }

    /**
     * Thrown when the listener cancels a transfer.
     */
    public static class CancelException extends IOException {
        /**
         * It extends IOException, so a cancelled transfer travels the same throws path as a
         * network failure.
         */
        public CancelException() {
            super("cancelled");
        }
    }
}
