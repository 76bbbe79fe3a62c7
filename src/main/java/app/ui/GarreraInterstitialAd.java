/*
 * Shows interstitial ads through Garrera under a single placement id and leaves every other
 * AdDelegate operation empty. load() stores the placement, initializes the SDK with the
 * constructor's key and registers listeners. After a successful initialization, and again after
 * each closed ad, it requests the next ad so that one can be ready. The enabled flag, taken from
 * load's showBanner argument, gates isLoaded and showInterstitial.
 */
package app.ui;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.garrera.Garrera;

public class GarreraInterstitialAd implements AdDelegate {

    private final Activity activity;
    private final String initKey;
    private String placementId;
    /**
     * Mirrors load()'s showBanner argument; while it is false, isLoaded and showInterstitial
     * report nothing available.
     */
    private boolean enabled;

    public GarreraInterstitialAd(Activity activity, String key) {
        this.activity = activity;
        initKey = key;
    }

    private void setListeners() {
        dortanex.tech.garrera.Garrera.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded(AdPayload adPayload) {

            }

            @Override
            public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {

            }

            @Override
            public void onInterstitialShown(AdPayload adPayload) {

            }

            @Override
            public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {

            }

            @Override
            public void onInterstitialClosed(AdPayload adPayload) {
                // Requests the next interstitial as soon as one closes, so it can be ready for the
                // following show.
                loadIfNeeded();
            }
        });
    }

    // Ad type 1 is the interstitial format
    private boolean isLoaded() {
        if (!enabled) return false;
        return Garrera.isAdLoaded(1, placementId);
    }

    /**
     * Does nothing while an ad is loaded; otherwise asks the SDK whether a load is allowed before
     * starting one, and prints and swallows any exception so a failure never reaches the caller.
     */
    private void loadIfNeeded() {
        if (isLoaded()) return;
        try {
            if (Garrera.canLoadAd(1, placementId)) {
                Garrera.loadAd(activity, 1, placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLayout(CardGame game) {

    }

    @Override
    public boolean showInterstitial(Runnable onAdFinished) {
        // The callback runs first, before any check, so the caller continues whether or not an ad
        // is shown.
        if (onAdFinished != null)
            onAdFinished.run();
        if (!enabled)
            return false;
        // If nothing is loaded yet, a load is started and false is returned; a later call may find
        // the ad ready.
        if (isLoaded()) {
            Garrera.showAd(activity, 1, placementId);
            return true;
        } else
            loadIfNeeded();
        return false;
    }

    @Override
    public boolean isReady() {
        // Always false, so CleverBannerAd.showRewarded never hands a rewarded request to this
        // class.
        return false;
    }

    @Override
    public void setBannerBottom(boolean bottom) {

    }

    @Override
    public void destroy() {
        Garrera.destroyAd(1);
    }

    @Override
    public void load(CardGame game, String adUnitId, boolean showBanner) {
        // enabled is set before the early return; with showBanner false, the SDK is never
        // initialized and placementId keeps its previous value.
        enabled = showBanner;
        if (!showBanner) return;
        placementId = adUnitId;

        Garrera.enableDebug(false);

        Garrera.initialize(initKey, new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                Gdx.app.log("GarreraAds", "onInitializeSuccess");
                // The first ad is requested only after initialization succeeds.
                loadIfNeeded();
            }

            @Override
            public void onInitializeFailed(AdException adException) {

            }
        });

        // Listeners are registered right after initialize() is called, not in its success
        // callback.
        setListeners();
    }

    @Override
    public void showRewarded(Runnable onRewarded) {

    }

    @Override
    public void setFallback(AdDelegate adDelegate) {

    }

    @Override
    public void hideBanner() {

    }

}
