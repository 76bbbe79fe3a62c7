/*
 * Runnable that LocationUpdater posts to the main thread, where it starts location updates by
 * calling fetchLocation with a null callback.
 */
package app.device.info;

import zone.bi.mobile.fingerprint.api.Callback;

public final class LocationCallbackRunnable implements Runnable {
	public final LocationUpdater owner;

	@Override
	public final void run() {
		this.owner.fetchLocation(null);
	}

	public LocationCallbackRunnable(LocationUpdater owner, Callback callback) {
		this.owner = owner;
	}
}
