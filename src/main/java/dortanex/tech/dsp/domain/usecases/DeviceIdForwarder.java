/*
 * Decorates an AdListener: ids arrive through onDeviceId and reach the wrapped listener only after
 * setDeviceId has checked them.
 */
package dortanex.tech.dsp.domain.usecases;

import models.AdListener;

/**
 * Passes device ids to the wrapped listener, swapping a missing one for
 * DeviceIdLoader.EMPTY_DEVICE_ID.
 */
public final class DeviceIdForwarder extends AdListener {

    final DeviceIdLoader provider;
    final AdListener listener;

    public DeviceIdForwarder(DeviceIdLoader provider, AdListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onDeviceId(Object deviceId) {
        // The cast makes a non-String id throw ClassCastException, while null passes the cast and
        // is handled below.
        setDeviceId((String) deviceId);
    }

    public void setDeviceId(String deviceId) {
        // Null and empty ids are both replaced by the same fallback constant.
        if (deviceId == null || deviceId.isEmpty()) {
            this.listener.onDeviceId(DeviceIdLoader.EMPTY_DEVICE_ID);
        }else{
            this.listener.onDeviceId(deviceId);
        }
    }
}
