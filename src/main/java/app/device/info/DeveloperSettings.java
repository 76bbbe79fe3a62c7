/*
 * Reports whether developer options are switched on. It reads the development_settings_enabled
 * secure setting, with a default of 0 when the setting is absent.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class DeveloperSettings extends FingerprintInfo {
    public final Context context;

    public DeveloperSettings(Context context) {
        super(FingerprintType.DeveloperTools);
        this.context = context;
    }

    @Override
    public final Serializable collect() {
        try {
            int result = Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            // Only 0 and 1 are accepted, and they are returned as an Integer. Any other value
            // becomes a CollectorException, which the catch below rethrows unchanged.
            if (result == 1 || result == 0) {
                return result;
            } else {
                throw new CollectorException("Unknown result state: " + result);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
