/*
 * Single-constant HostnameVerifier whose answer depends only on the hostname being non-null; the
 * session is never inspected.
 */
package app.ui.util.library.covers;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Host check of the cover client: like its accept-all SSL factory, it accepts any host.
public enum CoverClientSetting implements HostnameVerifier {
    INSTANCE;

    public boolean verify(String hostname, SSLSession session) {
        return hostname != null;
    }
}
