/*
 * Forwards banner callbacks from the DSP-side listener to a BannerAdapterListener. Click, show,
 * impression and load events are tagged with the value from DortanexAdapter.mapMediationInfo().
 * Load and show failures are converted through DortanexAdapter.mapError. Close and destroy pass
 * straight through.
 */
package dortanex.tech.adapters.dortanex;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.presentation.views.DortanexBannerView;
import dortanex.tech.dsp.unfiled.DspBannerListener;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.BannerAdapterListener;

public class DortanexBannerListener implements DspBannerListener {
    @NonNull
    private final BannerAdapterListener listener;

    public DortanexBannerListener(@NonNull BannerAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        listener.onClicked(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdLoadFailed(Throwable error, RequestInfo data) {
        // A load failure hands its RequestInfo to mapError together with the error.
        listener.onAdLoadFailed(DortanexAdapter.mapError(error, data));
    }

    /**
     * The load callback without a view is ignored. A load is reported only through the overload
     * that receives the DortanexBannerView.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdLoaded(DortanexBannerView view) {
        // The loaded view travels to the adapter listener unchanged, next to the mediation info.
        listener.onAdLoaded(DortanexAdapter.mapMediationInfo(), view);
    }

    @Override
    public void onAdShowFailed(Throwable error) {
        // A show failure has no request data, so mapError receives null for it.
        listener.onAdShowFailed(DortanexAdapter.mapError(error, null));
    }

    @Override
    public void onAdShown() {
        listener.onAdShown(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onBannerDestroy() {
        listener.onBannerDestroy();
    }

    @Override
    public void onImpression() {
        listener.onImpression(DortanexAdapter.mapMediationInfo());
    }
}
