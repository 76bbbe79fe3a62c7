/*
 * Adapts IronSource's demand-only interstitial listener to YbiInterstitialAdapterListener and
 * drops the instance id that comes with each event. Ready becomes loaded and opened becomes shown.
 * Both load and show failures convert their IronSourceError through IronSourceAdapter.mapError.
 * IronSourceAdapter creates a new instance for every interstitial load and show call.
 */
package me.garrera.ads.networks.ironsource;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import me.garrera.ads.common.YbiInterstitialAdapterListener;

class InterstitialListener implements ISDemandOnlyInterstitialListener {

    private final YbiInterstitialAdapterListener listener;

    InterstitialListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdClosed(String id) {
        listener.onInterstitialAdClosed();
    }


    @Override
    public void onInterstitialAdLoadFailed(String id, IronSourceError error) {
        listener.onInterstitialAdLoadFailed(IronSourceAdapter.mapError(error));
    }


    @Override
    public void onInterstitialAdReady(String id) {
        listener.onInterstitialAdLoaded();
    }


    @Override
    public void onInterstitialAdShowFailed(String id, IronSourceError error) {
        listener.onInterstitialAdShowFailed(IronSourceAdapter.mapError(error));
    }


    @Override
    public void onInterstitialAdOpened(String id) {
        listener.onInterstitialAdShown();
    }


    /**
     * Clicks have no counterpart in the adapter listener, so they stop here.
     */
    @Override
    public void onInterstitialAdClicked(String id) {
        // pass
    }
}
