/*
 * Checks the enum lookups that turn user agents, ids, names, package names and payment keys into
 * constants, and checks that input which matches nothing falls back to each enum's UNKNOWN
 * constant.
 */
package com.ixrovel.bookari.apps;

import static org.junit.Assert.assertSame;

import com.ixrovel.bookari.store.PaymentMode;
import org.junit.Test;

public class LookupsTest {
    @Test
    public void resolvesClient() {
        DevicePlatform platform = DevicePlatform.fromUserAgent("Mozilla/5.0 (Linux; Android 14; Pixel 8)");
        assertSame(DevicePlatform.ANDROID, platform);
        // A platform looked up by its own id must give back the same constant.
        assertSame(platform, DevicePlatform.from(platform.id));
        assertSame(platform, DevicePlatform.fromName("android"));
        LoyalizrApp app = LoyalizrApp.fromPackageName("com.ixrovel.reader.premium");
        assertSame(LoyalizrApp.BOOKARI_PREMIUM, app);
        // The name lookup takes the constant's name, written without separators.
        assertSame(app, LoyalizrApp.fromName("BOOKARIPREMIUM"));
        assertSame(PaymentMode.STRIPE_CREDIT_CARD, PaymentMode.fromWcKey("stripe"));
    }

    @Test
    public void storesAndPlatforms() {
        assertSame(AppStore.ITUNES, AppStore.from(2));
        assertSame(AppStore.UNKNOWN, AppStore.from(9));
        // "google play" with a space matches GOOGLE_PLAY, while "googleplay" and null both give
        // UNKNOWN.
        assertSame(AppStore.GOOGLE_PLAY, AppStore.fromName("google play"));
        for (String name : new String[]{"googleplay", null}) assertSame(AppStore.UNKNOWN, AppStore.fromName(name));
        // A user agent without Android is expected to give IOS. A blank agent gives UNKNOWN.
        assertSame(DevicePlatform.IOS, DevicePlatform.fromUserAgent("Mozilla/5.0 (Windows NT 10.0) Chrome/120"));
        assertSame(DevicePlatform.UNKNOWN, DevicePlatform.fromUserAgent(" "));
    }

    @Test
    public void unknownAppPackage() {
        assertSame(LoyalizrApp.UNKNOWN, LoyalizrApp.fromPackageName("org.other"));
    }

    @Test
    public void paymentModes() {
        // A null mode, a number that maps to no mode (42) and an empty store key all give UNKNOWN.
        assertSame(PaymentMode.UNKNOWN, PaymentMode.from(null));
        assertSame(PaymentMode.UNKNOWN, PaymentMode.from(42));
        assertSame(PaymentMode.UNKNOWN, PaymentMode.fromWcKey(""));
    }
}
