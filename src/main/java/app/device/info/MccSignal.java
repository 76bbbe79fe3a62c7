/*
 * Returns the mobile country code as a string. It comes from the network operator code or, when
 * that is empty, from the resource configuration. A missing TelephonyManager, an absent SIM or an
 * unusable value throws LocationException.
 */
package app.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class MccSignal extends FingerprintInfo {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public MccSignal(Context context, TelephonyManager telephonyManager) {
        super(FingerprintType.MCC);
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Serializable collect() {
        try {
            Integer mccValue;
            if (this.telephonyManager == null) {
                throw new LocationException("mTelephonyManager == null");
            }

            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                throw new LocationException("Sim card is not inserted");
            }

            String networkOperator = this.telephonyManager.getNetworkOperator();
            // "00000" is returned as "000" here, because parsing it would give 0, which counts as
            // failure below.
            if (networkOperator.equals("00000")) {
                return "000";
            }

            try {
                // The first three digits are the MCC: "25001" gives 250, which is returned as
                // "250". A parse error or a code that is too short becomes 0.
                mccValue = (!networkOperator.isEmpty()) ?
                        Integer.parseInt(networkOperator.substring(0, 3))
                        : context.getResources().getConfiguration().mcc;
            } catch (Exception e) {
                mccValue = 0;
            }

            // Zero from either source, including an unset configuration mcc, ends in
            // LocationException.
            if (mccValue == 0) {
                throw new LocationException("");
            }

            return String.valueOf(mccValue);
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
