package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.Build;
import app.ui.core.UriBuilder;
import app.ui.util.library.account.DeviceAccount;
import com.ixrovel.util.network.MnoHttpClient;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import org.apache.http.auth.AuthScope;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    static class L implements MnoHttpClient.ProgressListener {
        List<String> calls = new ArrayList<>();
        int stop;

        public void onProgress(int p, int c, int t) { calls.add(p + ":" + c + "/" + t); }
        public boolean isCancelled() { return calls.size() == stop; }
        public void onComplete() { calls.add("done"); }
    }

    @Test
    public void downloadsWithDeviceQueryAndCopies() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            URI u = x.getRequestURI();
            byte[] b = String.valueOf(u.getRawQuery()).getBytes();
            x.sendResponseHeaders(u.getPath().equals("/ok") ? 200 : 404, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        DeviceAccount d = DeviceAccount.getInstance();
        try {
            int port = s.getAddress().getPort();
            UriBuilder u = new UriBuilder("http://127.0.0.1:" + port + "/ok");
            addDeviceQueryParams(u, d);
            String body = downloadText(u.toString());
            assertEquals(expected(d), body);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyWithProgress(new ByteArrayInputStream(body.getBytes()), out, new L(), body.length());
            assertEquals(body, out.toString());
            assertNull(downloadText("http://127.0.0.1:" + port + "/x"));
        } finally {
            s.stop(0);
        }
        assertNull(downloadText("http://127.0.0.1:" + s.getAddress().getPort() + "/ok"));
    }

    static String expected(DeviceAccount d) {
        return "deviceUuid=" + d.getDeviceUuid() + "&gitKitMode=false&versionCode=41&versionName=1.0&sku="
                + d.sku + "&platformId=1&deviceModel=" + Build.MODEL;
    }

    @Test
    public void urlHeaderLoginAndParamRules() {
        assertEquals("h.org", getUrlHost("opds://h.org:8080/cat"));
        assertEquals(8080, getUrlPort("opds://h.org:8080/cat"));
        assertNull(getUrlHost("no url"));
        assertEquals(80, getUrlPort("no url"));
        assertEquals("http://h.org/a", ensureHttpScheme("h.org/a"));
        assertEquals("https://h.org/a", ensureHttpScheme("https://h.org/a"));
        BasicHttpResponse r = new BasicHttpResponse(null, 200, null);
        assertNull(getContentDispositionFilename(r));
        assertNull(readResponseBytes(r));
        r.addHeader("Location", "/x");
        r.addHeader("Content-Disposition", "attachment; filename=\"b.epub\"");
        assertEquals("b.epub", getContentDispositionFilename(r));
        assertEquals("/x", firstHeaderValue(r, "ETag", "Location", "Content-Disposition"));
        assertNull(firstHeaderValue(r, "ETag"));
        r.setEntity(new ByteArrayEntity(new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, readResponseBytes(r));
        DefaultHttpClient c = new DefaultHttpClient();
        addCredentials(c, "opds://h.org:8080/cat", "u", "p");
        assertEquals("p", c.getCredentialsProvider().getCredentials(new AuthScope("h.org", 8080)).getPassword());
        assertNull(c.getCredentialsProvider().getCredentials(new AuthScope("h.org", 81)));
        DeviceAccount d = DeviceAccount.getInstance();
        assertEquals("[" + expected(d).replace("&", ", ") + "]", addDeviceParams(new f.a.a.a_2(), d).toString());
    }

    @Test
    public void copyReportsAndCancels() throws IOException {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        L l = new L();
        copyWithProgress(new ByteArrayInputStream(data), out, l, data.length);
        assertArrayEquals(data, out.toByteArray());
        assertEquals(asList("40:8192/20000", "81:16384/20000", "100:20000/20000", "done"), l.calls);
        L c = new L();
        c.stop = 1;
        out.reset();
        assertThrows(MnoHttpClient.CancelException.class,
                () -> copyWithProgress(new ByteArrayInputStream(data), out, c, data.length));
        assertEquals(asList("40:8192/20000"), c.calls);
        assertEquals(8192, out.size());
    }
}
