/*
 * Picks a brand label from the build manufacturer and model strings, cleaned through
 * ValueFormatter.clean.
 */
package app.device.info;

import android.os.Build;

import java.io.Serializable;
import java.util.Locale;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class DeviceBrandCollector extends FingerprintInfo {
    public DeviceBrandCollector() {
        super(ParameterType.AgentBrand);
    }

    @Override
    public final Serializable collect() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Locale r = Locale.ROOT;
        // This is a case-insensitive prefix test under the root locale. With manufacturer "Acme",
        // model "ACME X1" returns the model, while model "Z5" returns the manufacturer.
        if (model.toLowerCase(r).startsWith(manufacturer.toLowerCase(r))) {
            return ValueFormatter.clean(model);
        } else {
            return ValueFormatter.clean(manufacturer);
        }
    }
}
