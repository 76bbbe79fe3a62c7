/*
 * Connects the Garrera DSP SDK to the mediation layer. initialize reads a publisher id from the
 * server parameters. Each load then builds a new GarreraInterstitialAd or GarreraRewardedAd from
 * that id and the ad unit id, and each show plays the ad built last. SDK events reach the
 * mediation listeners through GarreraInterstitialListener and GarreraRewardedListener, and
 * mapError turns load failure text into YbiException values. initialize must succeed before a load
 * can start, and a load must come before its show.
 */
package me.garrera.ads.networks.garrera;

import android.app.Activity;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.dsp.presentation.ads.GarreraInterstitialAd;
import me.garrera.ads.dsp.presentation.ads.GarreraRewardedAd;

/**
 * Adapter for the Garrera DSP. It is initialised when a publisher id is stored, and it holds at most
 * one ad of each format.
 */
public class GarreraAdapter implements YbiBaseMediationAdapter {
    /**
     * Replaced on every loadInterstitial call and set to null by destroy. A non-null value means a
     * load was started, not that it finished.
     */
    private GarreraInterstitialAd interstitialAd;
    private GarreraRewardedAd rewardedAd;
    /**
     * Set only by a successful initialize and never set back to null, not even by destroy.
     */
    private String publisherId;

    /**
     * Matches substrings in a fixed order, so the first match wins. A timeout needs both phrases:
     * "Error receiving a response." on its own falls through to ServerError, as does any text that
     * is not recognised. A null message throws NullPointerException.
     */
    public static YbiException mapError(String error) {
        if (error.contains("Incorrect unitID! UnitID is setup for different ad type.")) {
            return YbiException.IncorrectAdunit;
        } else if (error.contains("Error receiving a response.") && error.contains("The request timed out.")) {
            return YbiException.TimeoutError;
        } else if (error.contains("No content")) {
            return YbiException.NoContent;
        }

        return YbiException.ServerError;
    }

    @Override
    public void destroy() {
        interstitialAd = null;
        rewardedAd = null;
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getName() {
        return "garrera";
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public void initialize(final Activity context, final YbiAdapterInitializationParameters parameters, final YbiAdapterInitializationListener listener) {
        final String PUBLISHER_ID_PARAMETER = "garrera_publisher_id";
        // The value is cast to String, so a non-string value under this key throws
        // ClassCastException. A missing key gives null and AuthError.
        String publisherId = (String) parameters.getServerParameters().get(PUBLISHER_ID_PARAMETER);
        boolean isInitializedSuccessfully = publisherId != null;

        // A failed call leaves any earlier publisher id in place, so isInitialized can still
        // report true.
        if (isInitializedSuccessfully) {
            this.publisherId = publisherId;
            listener.onInitializationFinished();
        } else {
            listener.onInitializationFailed(YbiException.AuthError);
        }
    }

    @Override
    public boolean isInitialized() {
        return this.publisherId != null;
    }

    @Override
    public void loadInterstitial(Activity activity, final YbiAdapterResponseParameters parameters, final YbiInterstitialAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        if (adUnitId == null || this.publisherId == null) {
            listener.onInterstitialAdLoadFailed(YbiException.AuthError);
        } else {

            // Consent and callbacks are applied before load starts, so the load events go to this
            // call's listener.
            interstitialAd = new GarreraInterstitialAd(this.publisherId, adUnitId);
            interstitialAd.setUserConsent(parameters.hasUserConsent());
            interstitialAd.setCallbacks(new GarreraInterstitialListener(listener));
            interstitialAd.load(activity);
        }
    }

    @Override
    public void loadRewarded(Activity activity, final YbiAdapterResponseParameters parameters, final YbiRewardedAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        if (adUnitId == null || this.publisherId == null) {
            listener.onRewardedAdLoadFailed(YbiException.AuthError);
        } else {

            // Same steps as loadInterstitial, but with the rewarded wrapper.
            rewardedAd = new GarreraRewardedAd(this.publisherId, adUnitId);
            rewardedAd.setUserConsent(parameters.hasUserConsent());
            rewardedAd.setCallbacks(new GarreraRewardedListener(listener));
            rewardedAd.load(activity);
        }
    }

    @Override
    public void showInterstitial(Activity activity, YbiAdapterResponseParameters parameters, YbiInterstitialAdapterListener listener) {
        // Checks only that a load was started. Whether it succeeded is left to the Garrera ad
        // object.
        if (interstitialAd == null) {
            listener.onInterstitialAdShowFailed(YbiException.NoContent);
        } else {

            // Binding the callbacks again sends shown and closed events to the listener passed to
            // show, not the one given at load.
            interstitialAd.setCallbacks(new GarreraInterstitialListener(listener));
            interstitialAd.show();
        }
    }

    @Override
    public void showRewarded(Activity activity, YbiAdapterResponseParameters parameters, YbiRewardedAdapterListener listener) {
        if (rewardedAd == null) {
            listener.onRewardedAdShowFailed(YbiException.NoContent);
        } else {

            rewardedAd.setCallbacks(new GarreraRewardedListener(listener));
            rewardedAd.show();
        }
    }

}
