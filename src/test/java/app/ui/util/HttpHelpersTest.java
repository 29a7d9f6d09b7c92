package app.ui.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import app.ui.core.UriBuilder;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.library.account.DeviceAccount;
import com.ixrovel.util.network.MnoHttpClient;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.apache.http.auth.AuthScope;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    static class ProgressLog implements MnoHttpClient.ProgressListener {
        List<String> calls = new ArrayList<>();
        int cancelAtCall;

        @Override
        public void onProgress(int percent, int copied, int total) { calls.add(percent + ":" + copied + "/" + total); }
        @Override
        public boolean isCancelled() { return calls.size() == cancelAtCall; }
        @Override
        public void onComplete() { calls.add("done"); }
    }

    @Test
    public void downloadsWithDeviceQueryAndCopies() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            byte[] body = String.valueOf(uri.getRawQuery()).getBytes();
            exchange.sendResponseHeaders(uri.getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        DeviceAccount account = DeviceAccount.getInstance();
        try {
            int port = server.getAddress().getPort();
            UriBuilder uriBuilder = new UriBuilder("http://127.0.0.1:" + port + "/ok");
            AppHelpers.addDeviceQueryParams(uriBuilder, account);
            String body = AppHelpers.downloadText(uriBuilder.toString());
            assertEquals(expectedDeviceParams(account), body);
            // the id sent is the one kept per install
            assertTrue(body.startsWith("deviceUuid=" + RuntimeEnvironment.getApplication()
                    .getSharedPreferences("device", Context.MODE_PRIVATE).getString("deviceUuid", null) + "&"));
            assertNull(AppHelpers.downloadText("http://127.0.0.1:" + port + "/x"));
        } finally {
            server.stop(0);
        }
        assertNull(AppHelpers.downloadText("http://127.0.0.1:" + server.getAddress().getPort() + "/ok"));
    }

    static String expectedDeviceParams(DeviceAccount account) {
        return "deviceUuid=" + account.getDeviceUuid() + "&gitKitMode=false&versionCode=41&versionName=1.0&sku="
                + account.sku + "&platformId=1&deviceModel=" + Build.MODEL;
    }

    @Test
    public void urlHeaderLoginAndParamRules() {
        assertEquals("h.org", AppHelpers.getUrlHost("opds://h.org:8080/cat"));
        assertEquals(8080, AppHelpers.getUrlPort("opds://h.org:8080/cat"));
        assertNull(AppHelpers.getUrlHost("no url"));
        assertEquals(80, AppHelpers.getUrlPort("no url"));
        assertEquals("http://h.org/a", AppHelpers.ensureHttpScheme("h.org/a"));
        assertEquals("https://h.org/a", AppHelpers.ensureHttpScheme("https://h.org/a"));
        BasicHttpResponse response = new BasicHttpResponse(null, 200, null);
        assertNull(AppHelpers.getContentDispositionFilename(response));
        assertNull(AppHelpers.readResponseBytes(response));
        response.addHeader("Location", "/x");
        response.addHeader("Content-Disposition", "attachment; filename=\"b.epub\"");
        assertEquals("b.epub", AppHelpers.getContentDispositionFilename(response));
        assertEquals("/x", AppHelpers.firstHeaderValue(response, "ETag", "Location", "Content-Disposition"));
        assertNull(AppHelpers.firstHeaderValue(response, "ETag"));
        response.setEntity(new ByteArrayEntity(new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, AppHelpers.readResponseBytes(response));
        DefaultHttpClient httpClient = new DefaultHttpClient();
        AppHelpers.addCredentials(httpClient, "opds://h.org:8080/cat", "u", "p");
        assertEquals("p", httpClient.getCredentialsProvider().getCredentials(new AuthScope("h.org", 8080)).getPassword());
        assertNull(httpClient.getCredentialsProvider().getCredentials(new AuthScope("h.org", 81)));
        DeviceAccount account = DeviceAccount.getInstance();
        assertEquals("[" + expectedDeviceParams(account).replace("&", ", ") + "]",
                AppHelpers.addDeviceParams(new f.a.a.a_2(), account).toString());
    }

    @Test
    public void copyReportsAndCancels() throws IOException {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ProgressLog progressLog = new ProgressLog();
        AppHelpers.copyWithProgress(new ByteArrayInputStream(data), output, progressLog, data.length);
        assertArrayEquals(data, output.toByteArray());
        assertEquals(asList("40:8192/20000", "81:16384/20000", "100:20000/20000", "done"), progressLog.calls);
        ProgressLog cancellingLog = new ProgressLog();
        cancellingLog.cancelAtCall = 1;
        output.reset();
        assertThrows(MnoHttpClient.CancelException.class,
                () -> AppHelpers.copyWithProgress(new ByteArrayInputStream(data), output, cancellingLog, data.length));
        assertEquals(asList("40:8192/20000"), cancellingLog.calls);
        assertEquals(8192, output.size());
    }
}
