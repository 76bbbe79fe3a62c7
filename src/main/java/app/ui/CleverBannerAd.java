/*
 * Drives one ad SDK for a CardGame: load() initializes the SDK and creates a rewarded ad and, when
 * banners are requested, an interstitial ad plus a banner view added over the activity's content.
 * View changes and ad shows are posted to mainHandler. When its own interstitial or rewarded ad is
 * missing or not ready, it defers to an optional fallback delegate. Impressions from all three ad
 * kinds are logged to Firebase Analytics with either a reported or an estimated value.
 */
package app.ui;

import sdk.facade.AdsSdk;
import adutil.BannerSizes;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cleversolutions.ads.android.CASBannerView;
import com.velvovik.sdk.screen.a_2;
import com.velvovik.sdk.screen.b_2;
import com.velvovik.sdk.screen.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavik.mkenin.cardgames.CardGame;

public class CleverBannerAd implements AdDelegate {

    private final Activity activity;
    private final FirebaseAnalytics analytics;
    /**
     * Every view change and ad show is posted here, while the ad fields are assigned on whatever
     * thread calls load().
     */
    public Handler mainHandler;
    private CASBannerView bannerView;
    private b_2 rewardedAd;
    private a_2 interstitialAd;

    /**
     * Set by setBannerBottom and read later by updateLayout to pick the banner gravity.
     */
    private boolean bottomAligned;
    /**
     * Consulted only when this class's own ad is missing or not ready; may stay null.
     */
    private AdDelegate fallbackDelegate;

    public CleverBannerAd(Activity activity, FirebaseAnalytics analytics, Handler mainHandler) {
        this.activity = activity;
        this.analytics = analytics;
        this.mainHandler = mainHandler;
    }

    /**
     * Builds an AD_IMPRESSION event: the SDK source name fills both the platform and source
     * params, and the creative id serves as the unit name.
     */
    private void logImpression(com.velvovik.sdk.a_2 ad, float approxRevenue) {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, ad.getSourceName());
        bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getSourceName());
        bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().name());
        bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getCreativeId());

        // Reported revenue is used when available, otherwise the given estimate
        if (ad.getRevenuePrecision() != 0) {
            // For example, a reported revenue of 2.0 is logged as 2.0 / 1000 * 0.9 = 0.0018.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue() / 1000.0 * 0.9f);
        } else {
            // The 1.5 estimate passed for interstitial and rewarded ads is logged as 0.0015, and
            // the banner's 0.1 as 0.0001.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, approxRevenue / 1000.0f);
        }
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

        analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
    }

    @Override
    public void updateLayout(CardGame game) {
        // Returns at once before load() has created a banner, so this is a no-op when banners were
        // not requested.
        if (bannerView == null || game == null)
            return;
        // Size and layout changes run on the main thread, and the gravity comes from the last
        // value given to setBannerBottom.
        mainHandler.post(() -> {

            if (!game.isWideScreen()) {
                bannerView.setSize(BannerSizes.forWidth(activity, 390));
            } else {
                bannerView.setSize(BannerSizes.forWidth(activity, 360));
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (bottomAligned)
                params.gravity = Gravity.CENTER_HORIZONTAL | 49;
            else
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            bannerView.setLayoutParams(params);
        });
    }

    @Override
    public boolean showInterstitial(Runnable onAdFinished) {
        // The callback runs before the interstitial is posted, so the caller's continuation runs
        // immediately and is not tied to the ad's display.
        if (interstitialAd != null && interstitialAd.b()) {
            if (onAdFinished != null)
                onAdFinished.run();
            mainHandler.post(() -> interstitialAd.f(activity));
            return true;
        }
        // With a fallback present, running the callback is left to the fallback; without one, it
        // still runs, and false reports that nothing was shown.
        if (fallbackDelegate != null)
            return fallbackDelegate.showInterstitial(onAdFinished);

        if (onAdFinished != null)
            onAdFinished.run();
        return false;
    }

    @Override
    public boolean isReady() {
        // Only the rewarded ad is checked; the fallback is asked only before load() has created
        // it.
        if (rewardedAd != null)
            return rewardedAd.b();
        if (fallbackDelegate != null)
            return fallbackDelegate.isReady();
        return false;
    }

    @Override
    public void setBannerBottom(boolean bottom) {
        // Before a banner exists, the call returns without recording the flag.
        if (bannerView == null) return;
        bottomAligned = bottom;
        // The task uses the bottom parameter rather than the field and checks bannerView again on
        // the main thread; making the banner visible here undoes an earlier hideBanner.
        mainHandler.post(() -> {
            if (bannerView == null) return;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (bottom)
                params.gravity = Gravity.CENTER_HORIZONTAL | 49;
            else
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            bannerView.setLayoutParams(params);
            bannerView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void destroy() {
        // Releases whichever of the three ad objects load() created; those it skipped when banners
        // were off stay null and are passed over.
        if (bannerView != null)
            bannerView.a();
        if (interstitialAd != null)
            interstitialAd.a();
        if (rewardedAd != null)
            rewardedAd.a();
    }

    @Override
    public void load(CardGame game, String adUnitId, boolean showBanner) {
        // The SDK is built with adUnitId as its app key, and its init status is handed to
        // AdsSdk.adapter when the init listener fires.
        AdsSdk.createBuilder()
                .setAppKey(adUnitId)
                .withInitListener(result -> AdsSdk.adapter.setInitStatus(result.getStatus()))
                .build(activity);

        rewardedAd = new b_2(adUnitId);
        // Ads play muted whenever the game's sound setting is off.
        AdsSdk.getService().setMuted(!game.settings.soundEnabled);
        rewardedAd.c(true);
        rewardedAd.d(true);

        // The interstitial and banner exist only when showBanner is true; otherwise
        // showInterstitial goes straight to the fallback.
        if (showBanner) {
            interstitialAd = new a_2(adUnitId);
            // Interstitial impressions are logged with the 1.5 estimate.
            interstitialAd.d(new d_2() {
                @Override
                public void f(com.velvovik.sdk.a_2 ad) {
                    logImpression(ad, 1.5f);
                }
            });
            interstitialAd.c(true);
            interstitialAd.e(120);

            // The initial size is 390 wide on narrow screens and 320 on wide ones.
            bannerView = new CASBannerView(activity, adUnitId);
            if (!game.isWideScreen()) {
                bannerView.setSize(BannerSizes.forWidth(activity, 390));
            } else {
                bannerView.setSize(BannerSizes.forWidth(activity, 320));
            }

            bannerView.setRefreshInterval(15);
            // Banner impressions use the smaller 0.1 estimate.
            bannerView.setOnImpressionListener(ad -> logImpression(ad, 0.1f));

            // On the main thread the banner is attached bottom-centred to the activity's content,
            // and autoload is switched on only once it is in the view hierarchy.
            mainHandler.post(() -> {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                activity.addContentView(bannerView, params);
                bannerView.setAutoloadEnabled(true);
            });
        }

        // Applied whether or not banners were requested.
        AdsSdk.getService().setLoadingMode(2);
    }

    @Override
    public void showRewarded(Runnable onRewarded) {
        // rewardedAd is created by load(), so this must be called after load(); the posted
        // callback logs an impression and then runs onRewarded.
        if (rewardedAd.b()) {
            mainHandler.post(() -> rewardedAd.e(activity, ad -> {
                logImpression(ad, 1.5f);
                if (onRewarded != null)
                    onRewarded.run();
            }));
            return;
        }
        // The fallback is used only when it reports ready; otherwise the request is dropped and
        // onRewarded never runs.
        if (fallbackDelegate != null && fallbackDelegate.isReady())
            fallbackDelegate.showRewarded(onRewarded);
    }

    @Override
    public void setFallback(AdDelegate adDelegate) {
        fallbackDelegate = adDelegate;
    }

    @Override
    public void hideBanner() {
        // Skipped when there is no banner or it is already hidden; the posted task checks
        // bannerView again before hiding it.
        if (bannerView == null || bannerView.getVisibility() == View.INVISIBLE) return;

        mainHandler.post(() -> {
            if (bannerView != null)
                bannerView.setVisibility(View.INVISIBLE);
        });
    }
}
