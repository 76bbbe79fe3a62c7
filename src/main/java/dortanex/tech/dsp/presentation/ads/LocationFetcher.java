package dortanex.tech.dsp.presentation.ads;

import android.location.Location;

/**
 * Stores the received location on the ad and then fetches the ad.
 */
public final class LocationFetcher extends AdBase.AdListener<Location> {
    /**
     * Set before fetchAd, so the location is already on the ad when the fetch starts.
     */
    final StringResultCallback holder;

    public LocationFetcher(StringResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(Location location) {
        holder.owner.ad.setLocation(location);
        holder.owner.ad.fetchAd(holder.owner.activity);
    }
}
