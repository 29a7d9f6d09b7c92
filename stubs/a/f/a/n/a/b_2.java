// Stand-in for the obfuscated image-loading library's okhttp URL loader.
package a.f.a.n.a;

import a.f.a.g_2;
import a.f.a.o.i.c_2;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class b_2 {
    final OkHttpClient client;

    public b_2(OkHttpClient client) {
        this.client = client;
    }

    // Fetches the URL; auth challenges are answered by the client's authenticator.
    public InputStream a(c_2 url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url.a).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body().byteStream();
    }

    public static class a_2 implements g_2.l_2 {
        final OkHttpClient client;

        public a_2(OkHttpClient client) {
            this.client = client;
        }

        public InputStream a(c_2 url) throws IOException {
            return new b_2(client).a(url);
        }
    }
}
