/*
 * Accepts each InterstitialListener event (load, load failure, shown, closed and show failure) and
 * does nothing with it; the class keeps no state, so one instance can serve any number of ads.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * No-op implementation of InterstitialListener.
 */
public final class EmptyInterstitialListener implements InterstitialListener {

    @Override
    public void onInterstitialLoaded(AdPayload response) {
        // No-op
    }

    @Override
    public void onInterstitialLoadFail(AdPayload response, AdException error) {
        // No-op
    }

    @Override
    public void onInterstitialShown(AdPayload response) {
        // No-op
    }

    @Override
    public void onInterstitialClosed(AdPayload response) {
        // No-op
    }

    @Override
    public void onInterstitialShowFailed(AdPayload response, AdException error) {
        // No-op
    }
}
