/*
 * Implements every MediationListener callback as an empty method. Callers can pass it where a
 * listener is required, and load, show and close events, including their errors, are silently
 * dropped.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * No-op implementation of MediationListener.
 */
public final class EmptyBannerListener implements MediationListener {

    @Override
    public void onAdLoaded(AdPayload response) {
        // No-op
    }

    @Override
    public void onAdLoadFailed(AdPayload response, AdException error) {
        // No-op
    }

    @Override
    public void onAdShown(AdPayload response) {
        // No-op
    }

    @Override
    public void onAdClosed(AdPayload response) {
        // No-op
    }

    @Override
    public void onAdShowFailed(AdPayload response, AdException error) {
        // No-op
    }
}
