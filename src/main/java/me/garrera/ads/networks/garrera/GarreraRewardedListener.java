/*
 * Adapts the Garrera SDK's video callbacks to one wrapped rewarded mediation listener.
 * GarreraAdapter creates a new instance for each load and each show, so each instance reports to
 * the listener of that call.
 */
package me.garrera.ads.networks.garrera;

import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;

/**
 * Forwards Garrera video callbacks one-to-one. onFinished maps to the finished event, and load
 * failures go through GarreraAdapter.mapError.
 */
class GarreraRewardedListener implements GarreraCommonVideoCallbacks {
    private final YbiRewardedAdapterListener listener;

    GarreraRewardedListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClosed() {
        listener.onRewardedAdClosed();
    }

    @Override
    public void onFinished() {
        // The rewarded finished event is raised only here. No reward data is passed on.
        listener.onRewardedAdFinished();
    }

    @Override
    public void onLoadFailed(String message) {
        // Unrecognised failure text reports ServerError, through the fallback in mapError.
        listener.onRewardedAdLoadFailed(GarreraAdapter.mapError(message));
    }

    @Override
    public void onLoaded() {
        listener.onRewardedAdLoaded();
    }

    @Override
    public void onShown() {
        listener.onRewardedAdShown();
    }
}
