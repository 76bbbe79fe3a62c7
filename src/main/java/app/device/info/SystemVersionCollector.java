/*
 * Reports the numeric API level from Build.VERSION.SDK_INT, such as "33", not the user-visible
 * release string.
 */
package app.device.info;

import android.os.Build;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class SystemVersionCollector extends FingerprintInfo {
    public SystemVersionCollector() {
        super(ParameterType.DeviceSystemVersion);
    }

    @Override
    public final Serializable collect() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
