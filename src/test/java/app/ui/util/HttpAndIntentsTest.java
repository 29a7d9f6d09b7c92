/*
 * Checks network and intent helpers: device query parameters, downloadText against loopback
 * servers, URL and header parsing, a progress-reporting copy, and the browser, dictionary, contact
 * and push launchers. Robolectric's package manager receives fake apps and services from
 * installApp, and the shadow activity records each intent started, so tests assert on the recorded
 * intents. reset runs before and after each test because browserPackage, the current account id
 * and the device account's userId are static or singleton state.
 */
package app.ui.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import app.engine.core.account.AccountHolder;
import app.ui.cloud.auth.AuthToken;
import app.ui.core.UriBuilder;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.library.account.DeviceAccount;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.util.network.MnoHttpClient;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.apache.http.auth.AuthScope;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HttpAndIntentsTest {
    /**
     * Records each progress call as "percent:copied/total". isCancelled turns true once the number
     * of recorded calls equals cancelAtCall; the default 0 never matches after the first report,
     * so the full copy runs to the end.
     */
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

    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    DeviceAccount account = DeviceAccount.getInstance();

    @Before @After public void reset() {
        AppHelpers.browserPackage = null;
        AccountHolder.current.accountId = -1;
        account.userId = 0;
    }

    /**
     * Registers an activity that handles a web URL view (or the given action) plus a service in
     * the same package; customTabs adds the CustomTabsService filter, which makes the package a
     * Custom Tabs browser.
     */
    void installApp(String packageName, String action, boolean customTabs) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = packageManager.addActivityIfNotPresent(new ComponentName(packageName, "M"));
        packageManager.addResolveInfoForIntent(action != null ? new Intent(action) : new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), resolveInfo);
        ComponentName service = new ComponentName(packageName, "S");
        packageManager.addServiceIfNotPresent(service);
        if (customTabs) packageManager.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /**
     * Sets the static preferred package, opens a URL and returns the package of the started intent
     * (null when none was set).
     */
    String openedBrowser(String chosenPackage) {
        AppHelpers.browserPackage = chosenPackage;
        AppHelpers.openCustomTab("http://h", activity);
        return shadowOf(activity).getNextStartedActivity().getPackage();
    }

    String expectedDeviceParams() {
        // the id sent is the one kept per install
        return "deviceUuid=" + activity.getSharedPreferences("device", Context.MODE_PRIVATE).getString("deviceUuid", null)
                + "&gitKitMode=false&versionCode=41&versionName=1.0&sku=" + account.sku + "&platformId=1&deviceModel=" + Build.MODEL;
    }

    @Test
    public void downloadsWithDeviceQuery() throws Exception {
        // One plain HTTP server and one HTTPS server with a freshly generated certificate that the
        // client does not trust. Both echo the raw query as the body; /ok answers 200 and any
        // other path 404, and a missing query echoes as "null".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpsServer untrustedServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        untrustedServer.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(new HeldCertificate.Builder().build()).build().sslContext()));
        for (HttpServer each : asList(server, untrustedServer)) {
            each.createContext("/", exchange -> {
                byte[] body = String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes();
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            each.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            UriBuilder uriBuilder = new UriBuilder(address + "/ok");
            AppHelpers.addDeviceQueryParams(uriBuilder, account);
            // The echoed body equals the expected device parameters, so the builder added exactly
            // those, in that order.
            String body = AppHelpers.downloadText(uriBuilder.toString());
            assertEquals(expectedDeviceParams(), body);
            // A 404, a TLS failure and, after shutdown, a refused connection all give null instead
            // of throwing.
            assertNull(AppHelpers.downloadText(address + "/x"));
            assertNull(AppHelpers.downloadText("https://127.0.0.1:" + untrustedServer.getAddress().getPort() + "/ok"));
        } finally {
            server.stop(0);
            untrustedServer.stop(0);
        }
        assertNull(AppHelpers.downloadText(address + "/ok"));
    }

    @Test
    public void urlHeaderLoginAndParamRules() {
        // Host and port are parsed even for a non-HTTP scheme; unparsable text gives a null host
        // and port 80.
        assertEquals("h.org", AppHelpers.getUrlHost("opds://h.org:8080/cat"));
        assertEquals(8080, AppHelpers.getUrlPort("opds://h.org:8080/cat"));
        assertNull(AppHelpers.getUrlHost("no url"));
        assertEquals(80, AppHelpers.getUrlPort("no url"));
        assertEquals("http://h.org/a", AppHelpers.ensureHttpScheme("h.org/a"));
        assertEquals("https://h.org/a", AppHelpers.ensureHttpScheme("https://h.org/a"));
        BasicHttpResponse response = new BasicHttpResponse(null, 200, null);
        // With no headers and no entity, both the filename and the body are null.
        assertNull(AppHelpers.getContentDispositionFilename(response));
        assertNull(AppHelpers.readResponseBytes(response));
        response.addHeader("Location", "/x");
        response.addHeader("Content-Disposition", "attachment; filename=\"b.epub\"");
        assertEquals("b.epub", AppHelpers.getContentDispositionFilename(response));
        // Header names are tried in argument order, and the first one present wins: ETag is
        // missing, so Location's "/x" is returned.
        assertEquals("/x", AppHelpers.firstHeaderValue(response, "ETag", "Location", "Content-Disposition"));
        assertNull(AppHelpers.firstHeaderValue(response, "ETag"));
        response.setEntity(new ByteArrayEntity(new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, AppHelpers.readResponseBytes(response));
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The credentials are scoped to the host and port parsed from the URL.
        AppHelpers.addCredentials(httpClient, "opds://h.org:8080/cat", "u", "p");
        assertEquals("p", httpClient.getCredentialsProvider().getCredentials(new AuthScope("h.org", 8080)).getPassword());
        String params = AppHelpers.addDeviceParams(new f.a.a.a_2(), account).toString();
        // addDeviceParams yields the same pairs as the query, listed as "[a=b, c=d]".
        assertEquals("[" + expectedDeviceParams().replace("&", ", ") + "]", params);
    }

    @Test
    public void copyReportsAndCancels() throws Exception {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ProgressLog progressLog = new ProgressLog();
        // 20000 bytes copy in 8192-byte chunks: 8192/20000 truncates to 40%, 16384 to 81%, the
        // last chunk reaches 100%, and "done" follows.
        AppHelpers.copyWithProgress(new ByteArrayInputStream(data), output, progressLog, data.length);
        assertArrayEquals(data, output.toByteArray());
        assertEquals(asList("40:8192/20000", "81:16384/20000", "100:20000/20000", "done"), progressLog.calls);
        ProgressLog cancellingLog = new ProgressLog();
        cancellingLog.cancelAtCall = 1;
        // Cancelling after the first report throws CancelException, so only that report is logged
        // and onComplete is never called.
        assertThrows(MnoHttpClient.CancelException.class,
                () -> AppHelpers.copyWithProgress(new ByteArrayInputStream(data), output, cancellingLog, data.length));
        assertEquals(asList("40:8192/20000"), cancellingLog.calls);
    }

    @Test public void upgradeJob() {
        // Only o.t declares Custom Tabs, and it is the browser chosen for the upgrade page.
        installApp("o.p", null, false); installApp("o.t", null, true);
        AccountHolder.current.accountId = 7;
        BookariApplication.instance.getCloudContext().tokens.put(7, new AuthToken("tk"));
        AppHelpers.upgradeSubscription(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("o.t", intent.getPackage());
        // With a stored token for account 7, the token is added to the URL; account 8 has none, so
        // the token parameter is left out.
        assertEquals("http://localhost:8080/subscription/upgrade?accountUuid=7&token=tk&origin=app_store_odps", intent.getDataString());
        AccountHolder.current.accountId = 8;
        AppHelpers.upgradeSubscription(activity);
        assertEquals("accountUuid=8&origin=app_store_odps", shadowOf(activity).getNextStartedActivity().getData().getQuery());
    }

    @Test public void browsers() {
        // With nothing installed no package is set. With two Custom Tabs browsers, the first
        // installed, o.a, is picked.
        assertNull(openedBrowser(null));
        installApp("o.a", null, true); installApp("o.b", null, true);
        assertEquals("o.a", openedBrowser(null));
        // Each Chrome package wins as soon as it is installed, so com.android.chrome ranks above
        // beta, and beta above dev.
        for (String packageName : new String[] {"com.chrome.dev", "com.chrome.beta", "com.android.chrome"}) {
            installApp(packageName, null, true);
            assertEquals(packageName, openedBrowser(null));
        }
        // An explicitly chosen package is used as is, even though it is not installed.
        assertEquals("o.c", openedBrowser("o.c"));
    }

    @Test public void colorDict() {
        // The intent is built even when no dictionary app exists; availability becomes true only
        // after an app handles the search action.
        assertFalse(AppHelpers.isColorDictAvailable(activity));
        Intent intent = AppHelpers.createColorDictIntent(activity, "w");
        assertEquals("w", intent.getStringExtra("EXTRA_QUERY"));
        assertEquals(313, intent.getIntExtra("EXTRA_HEIGHT", 0));
        installApp("cd", "colordict.intent.action.SEARCH", false);
        assertTrue(AppHelpers.isColorDictAvailable(activity));
    }

    @Test public void contactUs() {
        // A null activity is ignored; otherwise the contact screen is started by class name.
        AppHelpers.startContactUs(null, null, "x");
        AppHelpers.startContactUs(activity, null, "x");
        assertEquals("com.desk.android.sdk.activity.ContactUsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void push() {
        // A null context is ignored. With userId still 0 and resources returning empty strings, no
        // service starts; once userId is 42 and the real resources are used, the registration
        // service starts with the id as a string extra.
        AppHelpers.registerForPush(null);
        AppHelpers.registerForPush(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(getAssets(), null, null) { @Override public String getString(int id) { return ""; } };
            }
        });
        assertNull(shadowOf(activity).getNextStartedService());
        account.userId = 42;
        AppHelpers.registerForPush(activity);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals("com.ixrovel.android.cloud.services.RegistrationIntentService", intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("stringIdentifier"));
    }
}
