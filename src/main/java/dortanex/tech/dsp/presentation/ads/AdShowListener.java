/*
 * Result callback that, when fired, asks the ad to fetch its IFA and passes a StringResultCallback
 * wrapping this listener.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

public final class AdShowListener extends models.ResultCallback {
    final BaseAd ad;
    final Activity activity;

    public AdShowListener(BaseAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onEvent(Object data) {
        // The payload must be a String or the cast throws; launchAd does not use it.
        launchAd((String) data);
    }

    public void launchAd(String data) {
        ad.fetchIfa(activity, new StringResultCallback(this));
    }
}
