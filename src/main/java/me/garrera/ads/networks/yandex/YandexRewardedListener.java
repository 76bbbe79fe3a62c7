/*
 * Forwards Yandex rewarded-ad SDK events to a mediation listener. Load success, load failure,
 * shown, dismissal and the reward are relayed, with load errors translated through
 * YandexAdapter.mapError, while clicks, impressions and leaving or returning to the app are
 * ignored.
 */
package me.garrera.ads.networks.yandex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import me.garrera.ads.common.YbiRewardedAdapterListener;

class YandexRewardedListener implements RewardedAdEventListener {
    /**
     * Fixed per instance; the adapter creates a new wrapper for loading and again for showing.
     */
    private final YbiRewardedAdapterListener listener;

    YandexRewardedListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        listener.onRewardedAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(@NonNull AdRequestError error) {
        listener.onRewardedAdLoadFailed(
                YandexAdapter.mapError(error));
    }

    @Override
    public void onAdLoaded() {
        listener.onRewardedAdLoaded();
    }

    @Override
    public void onAdShown() {
        listener.onRewardedAdShown();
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

    @Override
    public void onRewarded(@NonNull Reward reward) {
        // The reward is reported only as the ad finishing; the Reward object's contents are not
        // passed on.
        listener.onRewardedAdFinished();
    }
}
