/*
 * An immutable holder for the required publisher ID and the optional interstitial and rewarded
 * unit IDs. Its fields are package-private, so only code in me.garrera.ads reads them.
 */
package me.garrera.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GarreraConfiguration {
    @NonNull
    final String publisherID;

    @Nullable
    final String interstitialUnitID;

    @Nullable
    final String rewardedUnitID;

    public GarreraConfiguration(@NonNull String publisherID, @Nullable String interstitialUnitID, @Nullable String rewardedUnitID) {
        this.publisherID = publisherID;
        this.interstitialUnitID = interstitialUnitID;
        this.rewardedUnitID = rewardedUnitID;
    }
}
