/*
 * Starts location updates for a LocationInfo owner, which also receives them as the listener. run
 * posts the work to the main thread through LocationCallbackRunnable, because
 * requestLocationUpdates without a Looper argument needs a Looper on the calling thread.
 * fetchLocation needs a LocationManager, both fine and coarse location permissions, and at least
 * one enabled provider.
 */
package app.device.info;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import zone.bi.mobile.fingerprint.api.Callback;

public final class LocationUpdater extends RunnableTask {
	public final LocationInfo owner;

	@Override
	public final void run() {
		new Handler(Looper.getMainLooper()).post(new LocationCallbackRunnable(this, null));
	}

	public final void fetchLocation(Callback callback) {
		try {
			LocationInfo locationInfo = this.owner;
			LocationManager locationManager = (LocationManager) locationInfo.context.getSystemService("location");
			// The order matters: the permission checks run only once a LocationManager exists, and
			// both permissions must be granted.
			boolean have = locationManager != null
					&& PermissionUtil.hasPermission(this.owner.context, "android.permission.ACCESS_FINE_LOCATION")
					&& PermissionUtil.hasPermission(this.owner.context, "android.permission.ACCESS_COARSE_LOCATION");
			if (have) {
				boolean isGpsEnabled = locationManager.isProviderEnabled("gps");
				boolean isPassiveEnabled = locationManager.isProviderEnabled("passive");
				boolean isNetworkEnabled = locationManager.isProviderEnabled("network");
				// With no provider enabled nothing is registered, but the finally block still runs
				// the callback.
				if (!isGpsEnabled && !isNetworkEnabled && !isPassiveEnabled) {
					return;
				}

				if (isGpsEnabled) {
					// Each enabled provider gets its own registration with a 10000 ms minimum
					// interval and a 10000 m minimum distance, all sent to the same owner
					// listener.
					locationManager.requestLocationUpdates("gps", (long) 10000, (float) 10000, this.owner);
				}

				if (isPassiveEnabled) {
					locationManager.requestLocationUpdates("passive", (long) 10000, (float) 10000, this.owner);
				}

				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates("network", (long) 10000, (float) 10000, this.owner);
				}
			}
		} catch (Exception ignored) {
			// failures still end in the callback below
		} finally {
			if (callback != null) {
				callback.onResult();
			}
		}
	}

	public LocationUpdater(LocationInfo locationInfo) {
		this.owner = locationInfo;
	}
}
