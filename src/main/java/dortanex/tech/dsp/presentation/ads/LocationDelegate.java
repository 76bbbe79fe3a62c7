/*
 * Wraps another location listener for an ad and forwards each received location to it unchanged.
 */
package dortanex.tech.dsp.presentation.ads;

import android.location.Location;

public final class LocationDelegate extends AdBase.AdListener<Location> {
    final BaseAd owner;
    final AdBase.AdListener<Location> delegate;

    public LocationDelegate(BaseAd owner, AdBase.AdListener<Location> delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onEvent(Location location) {
        delegate.onEvent(location);
    }
}
