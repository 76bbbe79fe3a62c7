/*
 * A static facade with no state of its own: every method fetches the SdkCore singleton anew and
 * forwards its arguments unchanged. The format constants are what callers pass as adFormat to the
 * load, show, query and destroy methods.
 */
package me.garrera.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Entry point for Ads SDK with simple interface
 */

public class GarreraAds {
    /**
     * The format codes are plain ints and are not contiguous. This class checks no adFormat value,
     * so any int reaches SdkCore as given.
     */
    public static final int INTERSTITIAL = 1; // Полноэкранная
    public static final int REWARDED = 3; // Rewarded video

    public static GarreraConfiguration getConfiguration() {
        return SdkCore.getInstance().getConfiguration();
    }

    public static String getSdkVersion() {
        return SdkCore.getInstance().getSdkVersion();
    }

    public static boolean hasUserConsent() {
        return SdkCore.getInstance().hasUserConsent();
    }

    public static void initialize(GarreraConfiguration configuration) {
        SdkCore.getInstance().initialize(configuration);
    }

    public static boolean isInitialized() {
        return SdkCore.getInstance().isInitialized();
    }

    public static void enableDebug(boolean debug) {
        SdkCore.getInstance().enableDebug(debug);
    }

    public static boolean canLoadAd(int adFormat) {
        return SdkCore.getInstance().canLoadAd(adFormat);
    }

    public static boolean isAdLoaded(int adFormat) {
        return SdkCore.getInstance().isAdLoaded(adFormat);
    }

    public static void destroyAd(int adFormat) {
        SdkCore.getInstance().destroyAd(adFormat);
    }

    public static void loadAd(Activity activity, int adFormat) {
        SdkCore.getInstance().loadAd(activity, adFormat);
    }

    public static void setCustomParams(String name, String value) {
        SdkCore.getInstance().setCustomParams(name, value);
    }

    public static void setInterstitialListener(@NonNull YbiInterstitialListener listener) {
        SdkCore.getInstance().setInterstitialListener(listener);
    }

    public static void setRewardedListener(@NonNull YbiRewardedListener listener) {
        SdkCore.getInstance().setRewardedListener(listener);
    }

    public static void setUserConsent(boolean agreed) {
        SdkCore.getInstance().setUserConsent(agreed);
    }

    public static void showAd(Activity activity, int adFormat) {
        SdkCore.getInstance().showAd(activity, adFormat);
    }
}
