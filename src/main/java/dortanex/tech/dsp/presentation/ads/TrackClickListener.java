/*
 * Click callback that stores the received string on the ad through setIfa and then passes it
 * unchanged to the wrapped callback.
 */
package dortanex.tech.dsp.presentation.ads;

public final class TrackClickListener extends models.ResultCallback {
    final BaseAd ad;
    final models.ResultCallback listener;

    public TrackClickListener(BaseAd ad, models.ResultCallback listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onEvent(Object data) {
        // A payload that is not a String makes this cast throw a ClassCastException.
        onClick((String) data);
    }

    public void onClick(String clickUrl) {
        ad.setIfa(clickUrl);
        listener.onEvent(clickUrl);
    }
}
