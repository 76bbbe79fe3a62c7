/*
 * Connects a mediation layer to the Yandex Mobile Ads SDK. initialize sets user consent and starts
 * the SDK; once the SDK reports completion, it marks the adapter initialized and fills a static
 * map of request parameters. Each load call builds a fresh ad object, attaches a listener that
 * forwards SDK events, and starts loading with a request that carries that map. Show calls reuse
 * the last loaded object, swapping in the caller's listener first. SDK errors become mediation
 * errors through mapError, which both listener classes use.
 */
package me.garrera.ads.networks.yandex;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;

public class YandexAdapter implements YbiBaseMediationAdapter {
    /**
     * Static, so it is shared by every adapter instance. It stays empty until an initialization
     * completes, so requests built before that carry no parameters; the capacity of 3 matches the
     * three keys put into it.
     */
    private static final Map<String, String> adRequestParameters = new HashMap<>(3);
    /**
     * Each field holds only the most recent ad of its kind. A new load replaces it and destroy
     * clears it, after which the matching show reports NoContent.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private boolean isInitialized = false;

    /**
     * Builds a new request on every load from whatever the shared map holds at that moment.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().setParameters(adRequestParameters).build();
    }

    // Maps Yandex request error codes to the mediation error types
    public static YbiException mapError(AdRequestError error) {
        // Any code other than 2, 3 or 4 falls through to InternalError, so code 1, for example,
        // maps to InternalError.
        switch(error.getCode()){

            case 4:
                return YbiException.NoContent;
            case 2:
                return YbiException.ServerError;
            case 3:
                return YbiException.TimeoutError;
            default:
                return YbiException.InternalError;

        }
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
        return "yandex";
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initialize(Activity activity, YbiAdapterInitializationParameters parameters, YbiAdapterInitializationListener listener) {
        MobileAds.setUserConsent(parameters.hasUserConsent());

        // The application context is passed rather than the activity. Completion arrives later
        // through this callback, so isInitialized reads false until it runs.
        MobileAds.initialize(activity.getApplicationContext(), new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                listener.onInitializationFinished();

                isInitialized = true;

                adRequestParameters.put("adapter_network_name", "yabbiads");
                adRequestParameters.put("adapter_version", getAdapterVersion());
                adRequestParameters.put("adapter_network_sdk_version", BuildConfig.BUILD_VERSION);
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void loadInterstitial(Activity activity, YbiAdapterResponseParameters parameters, YbiInterstitialAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        // A missing ad unit is reported as AuthError straight away, and no ad object is created or
        // loaded.
        if(adUnitId == null) {
            listener.onInterstitialAdLoadFailed(YbiException.AuthError);
            return;
        }

        // Consent is set again on each load, using the value carried by the response parameters
        // instead of the one from initialize.
        MobileAds.setUserConsent(parameters.hasUserConsent());

        // Replaces any earlier interstitial; the listener attached here receives the load result.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setInterstitialAdEventListener(new YandexInterstitialListener(listener));

        interstitialAd.loadAd(createAdRequest());
    }

    @Override
    public void loadRewarded(Activity activity, YbiAdapterResponseParameters parameters, YbiRewardedAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        if(adUnitId == null) {
            listener.onRewardedAdLoadFailed(YbiException.AuthError);
            return;
        }

        MobileAds.setUserConsent(parameters.hasUserConsent());

        // Replaces any earlier rewarded ad; the listener attached here receives the load result.
        rewardedAd = new RewardedAd(activity.getApplicationContext());
        rewardedAd.setAdUnitId(adUnitId);
        rewardedAd.setRewardedAdEventListener(new YandexRewardedListener(listener));

        rewardedAd.loadAd(createAdRequest());
    }

    @Override
    public void showInterstitial(Activity activity, YbiAdapterResponseParameters parameters, YbiInterstitialAdapterListener listener) {
        // Show never triggers a load. With no earlier load, or after destroy, it fails with
        // NoContent.
        if(interstitialAd == null) {
            listener.onInterstitialAdShowFailed(YbiException.NoContent);
            return;
        }

        // The listener is swapped so that shown and closed events reach the caller of show rather
        // than the caller of load.
        interstitialAd.setInterstitialAdEventListener(new YandexInterstitialListener(listener));
        interstitialAd.show();
    }

    @Override
    public void showRewarded(Activity activity, YbiAdapterResponseParameters parameters, YbiRewardedAdapterListener listener) {
        if(rewardedAd == null) {
            listener.onRewardedAdShowFailed(YbiException.NoContent);
            return;
        }

        // Swapping the listener also routes the reward event to this caller as
        // onRewardedAdFinished.
        rewardedAd.setRewardedAdEventListener(new YandexRewardedListener(listener));
        rewardedAd.show();
    }
}
