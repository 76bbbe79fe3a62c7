/*
 * Forwards Yandex interstitial SDK events to a mediation listener. Load success, load failure,
 * shown and dismissal are relayed, with load errors translated through YandexAdapter.mapError,
 * while clicks, impressions and leaving or returning to the app are ignored.
 */
package me.garrera.ads.networks.yandex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;

import me.garrera.ads.common.YbiInterstitialAdapterListener;

class YandexInterstitialListener implements InterstitialAdEventListener {
    /**
     * Fixed per instance, so the adapter builds a new wrapper whenever events must reach a
     * different listener.
     */
    private final YbiInterstitialAdapterListener listener;

    YandexInterstitialListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        listener.onInterstitialAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(@NonNull AdRequestError error) {
        listener.onInterstitialAdLoadFailed(
                YandexAdapter.mapError(error));
    }

    @Override
    public void onAdLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    public void onAdShown() {
        listener.onInterstitialAdShown();
    }

    @Override
    public void onImpression(@Nullable ImpressionData impressionData) {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onReturnedToApplication() {
    }

    public void onRewarded(@NonNull Reward reward) {
    }
}
