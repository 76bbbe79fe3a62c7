/*
 * Turns a repository result into a device ID for the wrapped callback, putting a fixed fallback in
 * place of null or empty values.
 */
package dortanex.tech.dsp.domain.usecases;

import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class DeviceIdResolver extends ResponseCallback {

    final DeviceIdLoader loader;
    final ResponseCallback callback;

    public DeviceIdResolver(DeviceIdLoader loader, ResponseCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a String or null; any other type throws ClassCastException here.
        String deviceId = (String) obj;

        deliverId(deviceId);
    }

    public void deliverId(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            // Same literal as DeviceIdLoader.EMPTY_DEVICE_ID, so a change to one needs the same
            // change to the other.
            deviceId = "00000000-0000-0000-0000-000000000000";
        }

        callback.onResult(deviceId);
    }
}
