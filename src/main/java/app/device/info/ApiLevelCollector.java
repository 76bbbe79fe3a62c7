/*
 * Reports the Android API level from Build.VERSION.SDK_INT as a decimal string such as "30", under
 * SupportedAPILevel.
 */
package app.device.info;

import android.os.Build;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class ApiLevelCollector extends FingerprintInfo {
    public ApiLevelCollector() {
        super(ParameterType.SupportedAPILevel);
    }

    @Override
    public final Serializable collect() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
