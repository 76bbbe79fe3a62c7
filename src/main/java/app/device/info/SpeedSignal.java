/*
 * Reports the device's speed from the best last known location, using the same cache-then-refresh
 * flow as the heading signal. The cached string is reused only when GPS cannot supply a fresh fix.
 * Otherwise the permission and a LocationManager are required, and the new value is saved before
 * it is returned.
 */
package app.device.info;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintType;
import zone.bi.mobile.fingerprint.api.PermissionCache;

public final class SpeedSignal extends FingerprintInfo implements CacheableCollector {
    private static final String LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    public final Context context;
    public final CacheStore config;
    public final LocationManager locationManager;
    public final PermissionCache permissionCache;

    public SpeedSignal(Context mContext, CacheStore signalStore, LocationManager manager, PermissionCache cache) {
        super(FingerprintType.Speed);
        this.context = mContext;
        this.config = signalStore;
        this.locationManager = manager;
        this.permissionCache = cache;
    }

    @Override
    public final CacheStore cacheStore() {
        return config;
    }

    @Override
    public final Serializable collect() {
        try {
            // The lifetime of the cached value is taken from permissionCache.cacheDuration.
            String lastKnown = (String) getCachedValue(this.permissionCache.cacheDuration);
            // A cached speed is returned without any permission check when GPS is off or no
            // manager exists.
            if (lastKnown != null && (
                    locationManager == null ||
                            !LocationUtil.isGpsAvailable(locationManager))) {
                return lastKnown;
            }

            if (!PermissionUtil.hasPermission(context, LOCATION_PERMISSION)) {
                throw new LocationException("permission ACCESS_FINE_LOCATION was not granted");
            }

            if (locationManager == null) {
                throw new LocationException("mLocationManager == null");
            }

            Location bestLocation = LocationUtil.getBestLastKnownLocation(locationManager);
            if (bestLocation == null) {
                throw new LocationException("bestLocation == null");
                // if ACCESS_FINE_LOCATION is granted
                // it can be still null (e.g. GPS is turned off etc)
            }

            // getSpeed returns a float that is widened to double, so values not exact in binary
            // show extra digits. For example, 3.5f gives "3.5" but 0.1f gives
            // "0.10000000149011612".
            String value = Double.toString(bestLocation.getSpeed());
            saveValue(value);
            return value;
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
