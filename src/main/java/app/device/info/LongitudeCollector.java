/*
 * Reports the device longitude from the most accurate last-known fix and saves each fresh reading
 * through the CacheStore. The cached value is returned only while GPS cannot give a fresh fix.
 * Otherwise the fine-location permission is required, and a missing permission, manager or fix
 * surfaces as a LocationException.
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.Serializable;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.CollectorConfig;
import zone.bi.mobile.fingerprint.api.ParameterType;

public final class LongitudeCollector extends FingerprintInfo implements CacheableCollector {
    public final Context context;

    public final LocationManager locationManager;

    public final CollectorConfig settings;

    /**
     * Returned by cacheStore() and used for the cache reads and writes made in collect().
     */
    public final CacheStore cache;


    public LongitudeCollector(Context context, CacheStore cache, LocationManager locationManager, CollectorConfig settings) {
        super(ParameterType.Longitude);
        this.context = context;
        this.cache = cache;
        this.locationManager = locationManager;
        this.settings = settings;
    }

    @Override
    public final CacheStore cacheStore() {
        return cache;
    }

    @Override
    @SneakyThrows
    public final Serializable collect() {
        String cached = (String) getCachedValue(settings.cacheLifetime);
        // When GPS is available, a fresh fix is read even if a cached value exists. With nothing
        // cached, a null manager falls through to the permission check and then throws.
        if (cached != null && (locationManager == null || !LocationUtil.isGpsAvailable(locationManager))) {
            return cached;
        } else if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            throw new LocationException("permission ACCESS_FINE_LOCATION was not granted");
        } else if (locationManager == null) {
            throw new LocationException("mLocationManager == null");
        } else {
            Location bestLocation = LocationUtil.getBestLastKnownLocation(locationManager);
            if (bestLocation == null) {
                throw new LocationException("bestLocation == null");
            } else {
                String formatted = ValueFormatter.formatCoordinate(bestLocation.getLongitude());
                saveValue(formatted);
                return formatted;
            }
        }
    }
}
