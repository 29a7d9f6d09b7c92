/*
 * Contract for the signed-in user's id and this install's device identifier.
 */
package app.engine.base.device;

public interface DeviceInfo {
    long getUserId();

    String getDeviceUuid();
}
