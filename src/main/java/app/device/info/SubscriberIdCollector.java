/*
 * Reports the SIM subscriber ID from TelephonyManager and declares READ_PHONE_STATE as its
 * required permission through getPermissions. A missing manager or a null ID becomes a
 * CollectorException instead of a value.
 */
package app.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.util.HashSet;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

public final class SubscriberIdCollector extends FingerprintInfo implements ContextProvider, PermissionHolder {
    public final Context context;

    public final TelephonyManager telephonyManager;

    public SubscriberIdCollector(Context context, TelephonyManager telephonyManager) {
        super(ParameterType.SIM_ID);
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    @SneakyThrows
    public final Serializable collect() {
        TelephonyManager tel = telephonyManager;
        if (tel == null) {
            throw new CollectorException("tel == null");
        } else {
            // Without the required phone-state permission the platform throws SecurityException
            // here, and this code does not catch it.
            String subscriberId = tel.getSubscriberId();
            if (subscriberId == null) {
                throw new CollectorException("subscriberId == null");
            } else {
                return subscriberId;
            }
        }
    }

    @Override
    public final HashSet<AndroidPermission> getPermissions() {
        // Builds a new set on each call, so a caller's changes do not affect later calls.
        return SetUtil.setOf(AndroidPermission.READ_PHONE_STATE);
    }
}
