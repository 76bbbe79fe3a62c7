/*
 * Immutable event value holding the identifier of a closed rewarded ad.
 */
package dortanex.tech.dsp.presentation.activities;

public final class RewardedCloseEvent {
    public final String adId;

    public RewardedCloseEvent(String adId) {
        this.adId = adId;
    }
}
