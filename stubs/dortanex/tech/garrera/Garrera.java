// Stand-in for dortanex.tech.garrera.Garrera, the static facade of the Garrera ad network
// (an outside ad service). Only the members that app.ui.GarreraInterstitialAd calls. It
// loads no ad: initialization succeeds, every load reports "no fill"
// (AdException.Code.NO_CONTENT_ERROR) to the interstitial listener, and no ad is ever
// loaded or shown.
package dortanex.tech.garrera;

import android.app.Activity;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;

public final class Garrera {

    private static InterstitialListener interstitialListener;

    private Garrera() {
    }

    public static void enableDebug(boolean debug) {
    }

    public static void initialize(String key, InitializationListener listener) {
        listener.onInitializeSuccess();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean canLoadAd(int adType, String placementId) {
        return true;
    }

    public static boolean isAdLoaded(int adType, String placementId) {
        return false;
    }

    /** No ad is filled: the interstitial listener hears a load failure. */
    public static void loadAd(Activity activity, int adType, String placementId) {
        if (interstitialListener != null)
            interstitialListener.onInterstitialLoadFail(new AdPayload(placementId),
                    new AdException(AdException.Code.NO_CONTENT_ERROR, AdException.Description.NO_CONTENT_ERROR));
    }

    /** Nothing is loaded, so nothing is shown. */
    public static void showAd(Activity activity, int adType, String placementId) {
        if (interstitialListener != null)
            interstitialListener.onInterstitialShowFailed(new AdPayload(placementId),
                    new AdException(AdException.Code.NO_CONTENT_ERROR, AdException.Description.NO_CONTENT_ERROR));
    }

    public static void destroyAd(int adType) {
    }
}
