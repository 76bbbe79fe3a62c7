/*
 * Static entry point to the ad SDK, where each method forwards to the AdManager singleton. Queries
 * such as canLoadAd, isInitialized and getSdkVersion run on the caller's thread and return their
 * answer directly. Every command, including initialize, loadAd, showAd, the listener setters and
 * setUserConsent, is handed to a new background thread. Such a command returns before its work is
 * done, and its failures go to UnexpectedErrorService instead of the caller. Commands issued one
 * after another each get their own thread, so the order in which they run is not guaranteed.
 */
package dortanex.tech.core;

import android.app.Activity;

import androidx.annotation.NonNull;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.unfiled.BannerConfig;

public class DortanexCore {

    /**
     * Ad format codes passed as adFormat to the load, show, query and destroy methods; loadBanner
     * also uses BANNER internally.
     */
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int REWARDED = 3;

    /**
     * Starts a new named thread for each call. Exceptions thrown by the task are reported by the
     * catch block, and the uncaught-exception handler reports any Error that escapes it, so no
     * failure propagates to the app.
     */
    private static void executeTaskWithHandler(Runnable task) {
        Thread backgroundThread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                UnexpectedErrorService.getInstance().createUnexpectedEvent(e);
            }
        });
        backgroundThread.setName("dortanex.tech.thread");
        backgroundThread.setUncaughtExceptionHandler(
                (thread, throwable) -> UnexpectedErrorService.getInstance().createUnexpectedEvent(throwable));
        backgroundThread.start();
    }

    public static boolean canLoadAd(int adFormat, String placementName) {
        return AdManager.getInstance().canLoadAd(adFormat, placementName);
    }

    public static void destroyAd(int adFormat) {
        executeTaskWithHandler(() -> AdManager.getInstance().destroyAllWaterfalls(adFormat));
    }

    public static void enableDebug(boolean enabled) {
        executeTaskWithHandler(() -> AdManager.getInstance().setDebugMode(enabled));
    }

    public static String getSdkVersion() {
        return AdManager.getInstance().getVersion();
    }

    public static boolean hasUserConsent() {
        return AdManager.getInstance().isUserConsent();
    }

    public static void initialize(String publisherId, InitializationListener listener) {
        executeTaskWithHandler(() -> AdManager.getInstance().initialize(publisherId, listener));
    }

    /**
     * Answers whether an ad is loaded by asking AdManager whether it can be shown for this format
     * and placement.
     */
    public static boolean isAdLoaded(int adFormat, String placementName) {
        return AdManager.getInstance().canShowAd(adFormat, placementName);
    }

    public static boolean isAdLoading(int adFormat, String placementName) {
        return AdManager.getInstance().isAdLoading(adFormat, placementName);
    }

    public static boolean isInitialized() {
        return AdManager.getInstance().isInitialized();
    }

    public static void loadAd(Activity activity, int adFormat, String placementName) {
        executeTaskWithHandler(() -> AdManager.getInstance().loadAd(activity, adFormat, placementName));
    }

    public static void loadBanner(Activity activity, String placementName, BannerConfig config) {
        // Both calls share one task, so the config is set before the banner load starts. Separate
        // setBannerConfig and loadAd calls would each run on their own thread and could run in
        // either order.
        executeTaskWithHandler(() -> {
            AdManager.getInstance().setBannerConfig(config);
            AdManager.getInstance().loadAd(activity, BANNER, placementName);
        });
    }

    public static void setBannerConfig(BannerConfig bannerConfig) {
        executeTaskWithHandler(() -> AdManager.getInstance().setBannerConfig(bannerConfig));
    }

    public static void setBannerListener(@NonNull BannerAdListener bannerListener) {
        executeTaskWithHandler(() -> AdManager.getInstance().setBannerListener(bannerListener));
    }

    public static void setCustomParams(String key, String value) {
        executeTaskWithHandler(() -> AdManager.getInstance().setCustomParam(key, value));
    }

    public static void setInterstitialListener(@NonNull InterstitialListener interstitialListener) {
        executeTaskWithHandler(() -> AdManager.getInstance().setInterstitialListener(interstitialListener));
    }

    public static void setMetaData(String key, String value) {
        executeTaskWithHandler(() -> AdManager.getInstance().setMetaData(key, value));
    }

    public static void setRewardedListener(@NonNull RewardedListener rewardedListener) {
        executeTaskWithHandler(() -> AdManager.getInstance().setRewardedListener(rewardedListener));
    }

    public static void setUserConsent(boolean userConsent) {
        executeTaskWithHandler(() -> AdManager.getInstance().setUserConsent(userConsent));
    }

    public static void showAd(Activity activity, int adFormat, String placementName) {
        executeTaskWithHandler(() -> AdManager.getInstance().showAd(activity, adFormat, placementName));
    }

    public static void destroyAd(int adFormat, String placementName) {
        executeTaskWithHandler(() -> AdManager.getInstance().destroyWaterfall(adFormat, placementName));
    }

    /**
     * This overload checks a specific publisher id through AdManager instead of the general
     * initialized state.
     */
    public static boolean isInitialized(String publisherId) {
        return AdManager.getInstance().isPublisherId(publisherId);
    }
}
