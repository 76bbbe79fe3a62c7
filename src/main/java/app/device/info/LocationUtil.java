/*
 * Helpers for testing GPS availability and for choosing the most accurate last-known fix among
 * enabled providers.
 */
package app.device.info;

import android.location.Location;
import android.location.LocationManager;

public abstract class LocationUtil {
    public static boolean isGpsAvailable(LocationManager locationManager) {
        // isProviderEnabled sits outside the try, so its exceptions reach the caller; only a
        // SecurityException from getProvider becomes false.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        } else {
            try {
                return locationManager.getProvider(LocationManager.GPS_PROVIDER) != null;
            } catch (SecurityException e) {
                return false;
            }
        }
    }

    public static Location getBestLastKnownLocation(LocationManager locationManager) {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A smaller getAccuracy is a tighter radius, so fixes of 25 and 10 keep the 10. Ties
            // keep the earlier provider, and no fixes return null.
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }
}
