/*
 * Adapts the generic result callback to a location result: the result is cast to Location, passed
 * unchanged to the wrapped callback, and the outcome is then logged.
 */
package dortanex.tech.dsp.presentation.ads;

import android.location.Location;
import android.util.Log;

import dortanex.tech.dsp.unfiled.AdIdCallback;

public final class LocationLoadCallback extends AdIdCallback {

    final BaseAd ad;
    final AdIdCallback callback;
    public LocationLoadCallback(BaseAd ad,
                         AdIdCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        onLocationLoaded((Location) result);
    }

    /**
     * Callback for location loading operation result.
     */
    public void onLocationLoaded(Location result) {
        // The wrapped callback is notified before logging, and it also receives null when no
        // location was obtained.
        callback.onResult(result);
        if (result == null) {
            Log.i(BaseAd.TAG, "Location did not load");
        } else {
            Log.i(BaseAd.TAG, "Location loaded successfully");
        }
    }
}
