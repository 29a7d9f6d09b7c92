/*
 * Eager singleton for this install's cloud identity; userId (0 until set) and sku are plain public
 * fields.
 */
package app.ui.util.library.account;

import android.content.Context;
import android.content.SharedPreferences;

import app.engine.base.device.DeviceInfo;
import com.ixrovel.android.library.BookariApplication;

import java.util.UUID;

/**
 * This device's identity towards the cloud: the signed-in user, a per-install device id (made once,
 * kept in the app's "device" preferences) and the sku.
 */
public class DeviceAccount implements DeviceInfo {
    private static final DeviceAccount INSTANCE = new DeviceAccount();
    public long userId;
    public String sku = "standard";

    public static DeviceAccount getInstance() {
        return INSTANCE;
    }

    @Override
    public long getUserId() {
        return this.userId;
    }

    @Override
    public String getDeviceUuid() {
        // Needs BookariApplication.instance set; the id lives under key deviceUuid and stays the
        // same until the app's preferences are cleared.
        SharedPreferences preferences = BookariApplication.instance.getSharedPreferences("device", Context.MODE_PRIVATE);
        String deviceUuid = preferences.getString("deviceUuid", null);
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next call already sees the new id.
            preferences.edit().putString("deviceUuid", deviceUuid).apply();
        }
        return deviceUuid;
    }
}
