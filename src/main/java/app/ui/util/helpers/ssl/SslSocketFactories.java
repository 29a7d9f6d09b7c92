/*
 * Builds TLS socket factories from a context that uses ACCEPT_ALL as its only trust manager.
 */
package app.ui.util.helpers.ssl;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {
    // Trusts every certificate: catalogue servers often use self-signed ones.
    public static final X509TrustManager ACCEPT_ALL = new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}
        public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    };

    public static SSLSocketFactory create() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers leave key selection to the installed providers' defaults; each call
        // makes a fresh context and SecureRandom, so the factories share no state.
        context.init(null, new TrustManager[]{ACCEPT_ALL}, new SecureRandom());
        return context.getSocketFactory();
    }
}
