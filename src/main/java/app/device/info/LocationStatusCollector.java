/*
 * Reports a location status code from two checks in order: whether the fine or coarse location
 * permission is granted, then whether the LocationManager has a GPS provider. Because permission
 * is tested first, a device lacking both permissions reports "1" even if it has GPS, and a null
 * manager gives "4".
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class LocationStatusCollector extends FingerprintInfo {
    public final Context context;

    public final LocationManager locationManager;

    public LocationStatusCollector(Context context, LocationManager locationManager) {
        super(ParameterType.Status);
        this.context = context;
        this.locationManager = locationManager;
    }

    // "1": no location permission, "0": GPS provider present, "4": otherwise
    @Override
    public final Serializable collect() {
        if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "1";
        } else {
            LocationManager locationManager = this.locationManager;
            if (locationManager == null) {
                return "4";
            } else {
                try {
                    // Any exception from either provider call, such as a SecurityException, is
                    // caught here and becomes "4" rather than escaping collect().
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    return this.locationManager.getProvider(LocationManager.GPS_PROVIDER) != null ? "0" : "4";
                } catch (Exception e) {
                    return "4";
                }
            }
        }
    }
}
