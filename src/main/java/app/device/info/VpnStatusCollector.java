/*
 * Reports true only when the active network's capabilities include the VPN transport.
 */
package app.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class VpnStatusCollector extends FingerprintInfo {
    public final Context context;

    public VpnStatusCollector(Context context) {
        super(ParameterType.VpnConnection);
        this.context = context;
    }

    @Override
    public final Serializable collect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isVpn = false;
        // A missing ConnectivityManager or null capabilities leave the result false.
        if (connectivityManager != null) {
            // Only the active network is checked, so a VPN on any other network is not counted.
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                isVpn = true;
            }
        }
        return isVpn;
    }
}
