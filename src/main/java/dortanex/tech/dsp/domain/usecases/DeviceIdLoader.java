/*
 * Loads a device ID through the repository and wraps the caller's callback in a DeviceIdResolver,
 * so the caller gets a non-empty string.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.DeviceIdRepository;

import android.content.Context;

import data.DeviceIdRepositoryImpl;

import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class DeviceIdLoader {

    public static final String EMPTY_DEVICE_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * The repository must be a DeviceIdRepositoryImpl, or the cast throws ClassCastException.
     */
    public void loadDeviceId(Context context, ResponseCallback callback, DeviceIdRepository deviceIdDataSource) {
        DeviceIdResolver resolver = new DeviceIdResolver(this, callback);
        ((DeviceIdRepositoryImpl) deviceIdDataSource).loadDeviceId(context, resolver);
    }
}
