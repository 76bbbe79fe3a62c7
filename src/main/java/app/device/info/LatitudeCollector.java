/*
 * Reports the device latitude from the best last known location, with a cached string as fallback.
 * The cache, read and written through CacheableCollector, wins whenever GPS cannot give a fresh
 * fix. Otherwise the fine-location permission and the location manager are checked, and a new
 * value is formatted, saved and returned. Each failure becomes a LocationException, rethrown
 * unchecked.
 */
package app.device.info;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.CollectorSettings;
import zone.bi.mobile.fingerprint.api.SignalKey;

public final class LatitudeCollector extends FingerprintInfo implements CacheableCollector {

	public final Context context;
	public final CacheStore cacheStore;
	public final LocationManager locationManager;
	public final CollectorSettings settings;

	@Override
	public final Serializable collect() {
		try {
			String cache;
			// a cached value is used unless a fresh GPS fix can be taken
			if ((cache = (String) getCachedValue(this.settings.key)) != null) {
				// A cache hit is skipped when GPS is available, so a fresh reading is taken and
				// then replaces the cached value.
				if (this.locationManager == null || !LocationUtil.isGpsAvailable(this.locationManager)) {
					return cache;
				}
			}

			// Fine-location permission is required before any read; without it and without a
			// usable cache, collect throws instead of returning null.
			if (!PermissionUtil.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
				throw new LocationException("permission ACCESS_FINE_LOCATION was not granted");
			} else if (this.locationManager == null) {
				throw new LocationException("mLocationManager == null");
			} else {
				Location bestLocation = LocationUtil.getBestLastKnownLocation(this.locationManager);
				if (bestLocation == null) {
					throw new LocationException("bestLocation == null");
				} else {
					String latitude = ValueFormatter.format(bestLocation.getLatitude());
					// Saving stamps the current time, so the freshness window set by settings.key
					// restarts from this read.
					saveValue(latitude);
					return latitude;
				}
			}
		} catch (Throwable thrown) {
			// sneakyThrow lets any throwable, including checked ones, leave collect without a
			// throws clause.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final CacheStore cacheStore() {
		return cacheStore;
	}

	public LatitudeCollector(Context context,
					  CacheStore cacheStore,
					  LocationManager locationManager,
					  CollectorSettings settings) {
		super(SignalKey.Latitude);
		this.context = context;
		this.cacheStore = cacheStore;
		this.locationManager = locationManager;
		this.settings = settings;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
