/*
 * Exposes a rewarded ad to JavaScript in a WebView. The page reads markup and banner size from the
 * ad's response and reports load, error, progress and completion back. An error while showing
 * counts as a show failure, otherwise as a load failure. Show-time events go on the event bus
 * tagged with the ad's uuid.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

import dortanex.tech.dsp.presentation.activities.ProgressEvent;
import dortanex.tech.dsp.presentation.activities.TextWrapper;
import dortanex.tech.dsp.presentation.activities.UrlEvent;

public final class RewardedAdJsBridge {
    private final RewardedAd ad;
    private final Activity activity;

    public RewardedAdJsBridge(RewardedAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @JavascriptInterface
    public void reportLoad() {
        ad.onTrackAdLoaded();
        ad.onAdLoaded();
    }

    @JavascriptInterface
    public void reportError(String message) {
        if (ad.getState() == AdBase.AdState.SHOWING) {
            ad.onAdShowFailed(message);
            // JavascriptInterface methods run on a WebView background thread, so the post is moved
            // onto the UI thread.
            activity.runOnUiThread(() -> EventBus.getDefault().post(new TextWrapper(ad.uuid)));
        } else {
            ad.onTrackAdLoadFailed();
            ad.onAdLoadFailed(message);
        }
    }

    @JavascriptInterface
    public void reportComplete() {
        ad.onAdFinished();
        activity.runOnUiThread(() -> EventBus.getDefault().post(new UrlEvent(ad.uuid)));
    }

    @JavascriptInterface
    public String getAdMarkup() {
        String adMarkup = ad.adResponse.getMarkup();
        // A null markup becomes an empty string, so the page always receives a string.
        return adMarkup == null ? "" : adMarkup;
    }

    @JavascriptInterface
    public int getBannerWidth() {
        return ad.adResponse.getBannerWidth();
    }

    @JavascriptInterface
    public int getBannerHeight() {
        return ad.adResponse.getBannerHeight();
    }

    @JavascriptInterface
    public void reportProgress(float currentTime, float duration) {
        activity.runOnUiThread(() -> EventBus.getDefault().post(new ProgressEvent(ad.uuid, currentTime, duration)));
    }
}
