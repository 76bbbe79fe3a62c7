/*
 * Reports whether accessibility is switched on and, if it is, which services are enabled, as an
 * AccessibilitySnapshot. collect hands back an empty snapshot. collectServices takes the snapshot
 * from the superclass and adds the two Settings.Secure values to it. Any failure is rethrown
 * unchanged through sneakyThrow.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintType;
import zone.bi.mobile.fingerprint.api.serialize.model.AccessibilitySnapshot;

public final class AccessibilityServicesSignal extends FingerprintInfo {
    public final Context context;

    public AccessibilityServicesSignal(Context context) {
        super(FingerprintType.AccessibilityServices);
        this.context = context;
    }

    @Override
    public final Serializable collect() {
        return new AccessibilitySnapshot();
    }

    @Override
    public final Serializable collectServices() {
        try {
            // A null snapshot from the superclass is returned as is, and no settings are read.
            AccessibilitySnapshot snapshot = (AccessibilitySnapshot) super.collectServices();
            if (snapshot != null) {
                try {
                    // getInt without a default throws SettingNotFoundException when the key is
                    // absent, and the catch below turns that into a CollectorException.
                    boolean enabled = Settings.Secure.getInt(
                            context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
                    // When accessibility is off, the service list is not read and only
                    // enabled=false is stored.
                    String packages = enabled
                            ? Settings.Secure.getString(
                            context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
                            : null;
                    snapshot.put("enabled", Boolean.valueOf(enabled));
                    if (!(packages == null || packages.length() == 0)) {
                        snapshot.put("packages", packages);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    throw new CollectorException(e.getMessage());
                }
            }
            return snapshot;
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
