/*
 * Adapts the Garrera SDK's interstitial callback interface to one wrapped mediation listener.
 * GarreraAdapter creates a new instance at load and again at show, so each instance reports to the
 * listener of that call.
 */
package me.garrera.ads.networks.garrera;

import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.dsp.common.GarreraCommonInterstitialCallbacks;

/**
 * Forwards Garrera interstitial callbacks one-to-one. Only load failures are translated, through
 * GarreraAdapter.mapError.
 */
class GarreraInterstitialListener implements GarreraCommonInterstitialCallbacks {

    /**
     * Set once in the constructor. Every callback forwards to it.
     */
    private final YbiInterstitialAdapterListener listener;

    GarreraInterstitialListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClosed() {
        listener.onInterstitialAdClosed();
    }

    @Override
    public void onLoadFailed(String message) {
        // Failure text becomes a YbiException. For example, a message containing "No content"
        // reports NoContent.
        listener.onInterstitialAdLoadFailed(GarreraAdapter.mapError(message));
    }

    @Override
    public void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    public void onShown() {
        listener.onInterstitialAdShown();
    }
}
