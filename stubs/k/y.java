// Stand-in for the obfuscated okhttp client: wraps okhttp3.OkHttpClient.
package k;

import app.ui.util.helpers.ssl.SslSocketFactories;
import java.io.IOException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class y {
    final OkHttpClient c;

    public y(b_2 b) {
        if (b.r != null) {
            b.o.authenticator(b.r);
        }
        c = b.o.build();
    }

    // Executes a call synchronously.
    public Response a(Request request) throws IOException {
        return c.newCall(request).execute();
    }

    public static class b_2 {
        final OkHttpClient.Builder o = new OkHttpClient.Builder();
        public Authenticator r;

        // okhttp needs a trust manager beside the factory: the factories used here trust all.
        public b_2 f(SSLSocketFactory factory) {
            o.sslSocketFactory(factory, SslSocketFactories.ACCEPT_ALL);
            return this;
        }

        public b_2 d(HostnameVerifier verifier) {
            o.hostnameVerifier(verifier);
            return this;
        }

        public b_2 a(Interceptor interceptor) {
            o.addInterceptor(interceptor);
            return this;
        }
    }
}
