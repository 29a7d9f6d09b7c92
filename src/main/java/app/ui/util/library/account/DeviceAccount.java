package app.ui.util.library.account;

import app.engine.base.device.DeviceInfo;

import java.util.UUID;

/**
 * This device's identity towards the cloud: the signed-in user, a per-install device id and the sku.
 */
public class DeviceAccount implements DeviceInfo {
    private static final DeviceAccount INSTANCE = new DeviceAccount();
    private final String deviceUuid = UUID.randomUUID().toString();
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
        return this.deviceUuid;
    }
}
