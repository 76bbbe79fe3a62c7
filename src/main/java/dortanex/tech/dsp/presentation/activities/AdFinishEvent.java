/*
 * Immutable event value carrying the identifier of a finished ad.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdFinishEvent {
    public final String adId;

    public AdFinishEvent(String adId) {
        this.adId = adId;
    }
}
