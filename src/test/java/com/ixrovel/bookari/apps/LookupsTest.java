package com.ixrovel.bookari.apps;

import static com.ixrovel.bookari.store.PaymentMode.*;
import static org.junit.Assert.*;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.bookari.store.PaymentMode;
import org.junit.Test;

public class LookupsTest {
    @Test
    public void resolvesClient() {
        DevicePlatform p = DevicePlatform.fromUserAgent("Mozilla/5.0 (Linux; Android 14; Pixel 8)");
        assertSame(DevicePlatform.ANDROID, p);
        assertSame(p, DevicePlatform.from(p.id));
        assertSame(p, DevicePlatform.fromName("android"));
        assertSame(AppStore.GOOGLE_PLAY, AppStore.fromName(p.appStore.name));
        LoyalizrApp app = LoyalizrApp.fromPackageName("com.ixrovel.reader.premium");
        assertSame(LoyalizrApp.BOOKARI_PREMIUM, app);
        assertSame(app, LoyalizrApp.fromName("BOOKARIPREMIUM"));
        assertSame(STRIPE_CREDIT_CARD, PaymentMode.fromWcKey("stripe"));
    }

    @Test
    public void storesAndPlatforms() {
        assertSame(AppStore.ITUNES, AppStore.from(2));
        assertSame(AppStore.UNKNOWN, AppStore.from(9));
        assertSame(AppStore.GOOGLE_PLAY, AppStore.fromName("google play"));
        for (String n : new String[]{"googleplay", "", null}) assertSame(AppStore.UNKNOWN, AppStore.fromName(n));
        assertSame(DevicePlatform.ANDROID, DevicePlatform.fromUserAgent("Dalvik/2.1 (ANDROID)"));
        assertSame(DevicePlatform.IOS, DevicePlatform.fromUserAgent("Mozilla/5.0 (Windows NT 10.0) Chrome/120"));
        assertSame(DevicePlatform.UNKNOWN, DevicePlatform.fromUserAgent(" "));
    }

    @Test
    public void appsAndUrls() {
        assertSame(LoyalizrApp.ASSIMIL, LoyalizrApp.fromPackageName("COM.IXROVEL.ASSIMIL"));
        assertSame(LoyalizrApp.BOOKARI_FREE, LoyalizrApp.fromPackageName("com.ixrovel.reader.android.lite"));
        assertSame(LoyalizrApp.UNKNOWN, LoyalizrApp.fromPackageName("org.other"));
        assertEquals(BookariServiceUrl.CLOUD.rootUrl + "sync/loyalizr/token", LoyalizrApp.LOYALIZR_PREFIX);
        assertTrue(LoyalizrApp.LOYALIZR_PREFIX.endsWith("/cloud/sync/loyalizr/token"));
        for (LoyalizrApp a : LoyalizrApp.values())
            assertEquals(a.name(), a == LoyalizrApp.ASSIMIL, !a.defaultDfl.endsWith("/"));
    }

    @Test
    public void paymentModes() {
        assertSame(UNKNOWN, PaymentMode.from(null));
        assertSame(UNKNOWN, PaymentMode.from(42));
        assertSame(UNKNOWN, PaymentMode.fromWcKey(""));
        for (PaymentMode m : values()) assertEquals(m == PAYPAL || m == CREDIT_CARD, m.getMustHaveTaxRate());
    }
}
