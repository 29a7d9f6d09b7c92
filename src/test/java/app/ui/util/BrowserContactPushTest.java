package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import app.engine.core.account.AccountHolder;
import app.ui.cloud.auth.AuthToken;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.helpers.AppSettings;
import app.ui.util.library.account.DeviceAccount;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BrowserContactPushTest {
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();

    @Before @After public void reset() {
        AppHelpers.browserPackage = null;
        AccountHolder.current.accountId = -1;
        DeviceAccount.getInstance().userId = 0;
        AppSettings.instance.theme = 0;
    }

    void installApp(String packageName, String action, boolean customTabs) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = packageManager.addActivityIfNotPresent(new ComponentName(packageName, "M"));
        packageManager.addResolveInfoForIntent(action != null ? new Intent(action) : new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), resolveInfo);
        ComponentName service = new ComponentName(packageName, "S");
        packageManager.addServiceIfNotPresent(service);
        if (customTabs) packageManager.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    String openedBrowser(String chosenPackage) {
        AppHelpers.browserPackage = chosenPackage;
        AppHelpers.openCustomTab("http://h", activity);
        return shadowOf(activity).getNextStartedActivity().getPackage();
    }

    @Test public void upgradeJob() {
        installApp("o.p", null, false); installApp("o.t", null, true);
        AccountHolder.current.accountId = 7;
        BookariApplication.instance.getCloudContext().tokens.put(7, new AuthToken("tk"));
        AppHelpers.upgradeSubscription(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("o.t", intent.getPackage());
        assertEquals("o.t", AppHelpers.browserPackage);
        assertEquals("http://localhost:8080/subscription/upgrade?accountUuid=7&token=tk&origin=app_store_odps", intent.getDataString());
        AccountHolder.current.accountId = 8;
        AppHelpers.upgradeSubscription(activity);
        assertEquals("accountUuid=8&origin=app_store_odps", shadowOf(activity).getNextStartedActivity().getData().getQuery());
    }

    @Test public void browsers() {
        assertNull(openedBrowser(null));
        installApp("o.a", null, true); installApp("o.b", null, true);
        assertEquals("o.a", openedBrowser(null));
        for (String packageName : new String[] {"com.chrome.dev", "com.chrome.beta", "com.android.chrome"}) {
            installApp(packageName, null, true);
            assertEquals(packageName, openedBrowser(null));
        }
        assertEquals("o.c", openedBrowser("o.c"));
    }

    @Test public void colorDict() {
        assertFalse(AppHelpers.isColorDictAvailable(activity));
        Intent intent = AppHelpers.createColorDictIntent(activity, "w");
        assertEquals("w", intent.getStringExtra("EXTRA_QUERY"));
        assertEquals(313, intent.getIntExtra("EXTRA_HEIGHT", 0));
        RuntimeEnvironment.setQualifiers("h1000dp");
        assertEquals(533, AppHelpers.createColorDictIntent(activity.getApplication(), "w").getIntExtra("EXTRA_HEIGHT", 0));
        installApp("cd", "colordict.intent.action.SEARCH", false);
        assertTrue(AppHelpers.isColorDictAvailable(activity));
    }

    @Test public void contactUs() {
        AppHelpers.startContactUs(null, null, "x");
        AppSettings.instance.theme = AppSettings.THEME_DARK;
        AppHelpers.startContactUs(activity, null, "x");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.desk.android.sdk.activity.ContactUsActivity", intent.getComponent().getClassName());
        assertEquals("support@localhost", intent.getStringExtra("email"));
        assertEquals(R.style.AppTheme_Dark, intent.getIntExtra("theme", 0));
    }

    @Test public void push() {
        AppHelpers.registerForPush(null);
        AppHelpers.registerForPush(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(getAssets(), null, null) { @Override public String getString(int id) { return ""; } };
            }
        });
        assertNull(shadowOf(activity).getNextStartedService());
        DeviceAccount.getInstance().userId = 42;
        AppHelpers.registerForPush(activity);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals("com.ixrovel.android.cloud.services.RegistrationIntentService", intent.getComponent().getClassName());
        assertEquals("1234567890", intent.getStringExtra("senderId"));
        assertEquals("42", intent.getStringExtra("stringIdentifier"));
    }
}
