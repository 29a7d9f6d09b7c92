package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import app.engine.core.account.AccountHolder;
import app.ui.cloud.auth.AuthToken;
import app.ui.util.helpers.AppSettings;
import app.ui.util.library.account.DeviceAccount;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BrowserContactPushTest {
    MnoActivity a = Robolectric.buildActivity(MnoActivity.class).setup().get();

    @Before @After public void reset() {
        browserPackage = null;
        AccountHolder.current.accountId = -1;
        DeviceAccount.getInstance().userId = 0;
        AppSettings.instance.theme = 0;
    }

    void add(String p, String act, boolean t) {
        var pm = shadowOf(a.getPackageManager());
        var ri = new ResolveInfo();
        ri.activityInfo = pm.addActivityIfNotPresent(new ComponentName(p, "M"));
        pm.addResolveInfoForIntent(act != null ? new Intent(act) : new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), ri);
        var s = new ComponentName(p, "S");
        pm.addServiceIfNotPresent(s);
        if (t) pm.addIntentFilterForService(s, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    String pick(String c) {
        browserPackage = c;
        openCustomTab("http://h", a);
        return shadowOf(a).getNextStartedActivity().getPackage();
    }

    @Test public void upgradeJob() {
        add("o.p", null, false); add("o.t", null, true);
        AccountHolder.current.accountId = 7;
        BookariApplication.instance.getCloudContext().tokens.put(7, new AuthToken("tk"));
        upgradeSubscription(a);
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("o.t", i.getPackage());
        assertEquals("o.t", browserPackage);
        assertEquals("http://localhost:8080/subscription/upgrade?accountUuid=7&token=tk&origin=app_store_odps", i.getDataString());
        AccountHolder.current.accountId = 8;
        upgradeSubscription(a);
        assertEquals("accountUuid=8&origin=app_store_odps", shadowOf(a).getNextStartedActivity().getData().getQuery());
    }

    @Test public void browsers() {
        assertNull(pick(null));
        add("o.a", null, true); add("o.b", null, true);
        assertEquals("o.a", pick(null));
        for (var p : new String[] {"com.chrome.dev", "com.chrome.beta", "com.android.chrome"}) {
            add(p, null, true);
            assertEquals(p, pick(null));
        }
        assertEquals("o.c", pick("o.c"));
    }

    @Test public void colorDict() {
        assertFalse(isColorDictAvailable(a));
        var i = createColorDictIntent(a, "w");
        assertEquals("w", i.getStringExtra("EXTRA_QUERY"));
        assertEquals(313, i.getIntExtra("EXTRA_HEIGHT", 0));
        assertEquals(80, i.getIntExtra("EXTRA_GRAVITY", 0));
        RuntimeEnvironment.setQualifiers("h1000dp");
        assertEquals(533, createColorDictIntent(a.getApplication(), "w").getIntExtra("EXTRA_HEIGHT", 0));
        add("cd", "colordict.intent.action.SEARCH", false);
        assertTrue(isColorDictAvailable(a));
    }

    @Test public void contactUs() {
        startContactUs(null, null, "x");
        AppSettings.instance.theme = AppSettings.THEME_DARK;
        startContactUs(a, null, "x");
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.desk.android.sdk.activity.ContactUsActivity", i.getComponent().getClassName());
        assertEquals("support@localhost", i.getStringExtra("email"));
        assertEquals(R.style.AppTheme_Dark, i.getIntExtra("theme", 0));
    }

    @Test public void push() {
        registerForPush(null);
        registerForPush(new ContextWrapper(a) {
            public Resources getResources() {
                return new Resources(getAssets(), null, null) { public String getString(int id) { return ""; } };
            }
        });
        assertNull(shadowOf(a).getNextStartedService());
        DeviceAccount.getInstance().userId = 42;
        registerForPush(a);
        var i = shadowOf(a).getNextStartedService();
        assertEquals("com.ixrovel.android.cloud.services.RegistrationIntentService", i.getComponent().getClassName());
        assertEquals("1234567890", i.getStringExtra("senderId"));
        assertEquals("42", i.getStringExtra("stringIdentifier"));
    }
}
