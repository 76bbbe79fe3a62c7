/*
 * Adapts IronSource's demand-only rewarded video listener to YbiRewardedAdapterListener and drops
 * the instance id from each event. Load success, open and close map one to one, and the reward
 * grant is reported as onRewardedAdFinished. Both failure kinds go through
 * IronSourceAdapter.mapError, and clicks are ignored. IronSourceAdapter makes a new instance for
 * every rewarded load and show call.
 */
package me.garrera.ads.networks.ironsource;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import me.garrera.ads.common.YbiRewardedAdapterListener;

class RewardedListener implements ISDemandOnlyRewardedVideoListener {

    private final YbiRewardedAdapterListener listener;

    RewardedListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String id) {
        listener.onRewardedAdLoaded();
    }


    @Override
    public void onRewardedVideoAdLoadFailed(String id, IronSourceError error) {
        listener.onRewardedAdLoadFailed(IronSourceAdapter.mapError(error));
    }


    @Override
    public void onRewardedVideoAdOpened(String id) {
        listener.onRewardedAdShown();
    }


    @Override
    public void onRewardedVideoAdClicked(String id) {
        // pass
    }


    /**
     * Only the reward grant triggers onRewardedAdFinished, so a viewer who closes early gets a
     * close event without a finish.
     */
    @Override
    public void onRewardedVideoAdRewarded(String id) {
        listener.onRewardedAdFinished();
    }


    @Override
    public void onRewardedVideoAdClosed(String id) {
        listener.onRewardedAdClosed();
    }


    /**
     * Show failures become onRewardedAdShowFailed, separate from the load-failure path above.
     */
    @Override
    public void onRewardedVideoAdShowFailed(String id, IronSourceError error) {
        listener.onRewardedAdShowFailed(IronSourceAdapter.mapError(error));
    }

}
