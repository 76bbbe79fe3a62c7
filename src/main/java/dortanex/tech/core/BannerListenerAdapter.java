/*
 * Supplies a banner listener in which every callback does nothing. It can stand in where a
 * listener is required but no banner events need handling.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Empty implementation of {@link BannerAdListener}.
 */
public final class BannerListenerAdapter implements BannerAdListener {
    @Override
    public void onAdLoaded(AdPayload adPayload) {

    }

    @Override
    public void onAdClicked(AdPayload adPayload) {

    }

    @Override
    public void onAdLoadFailed(AdPayload adPayload, AdException adException) {

    }

    @Override
    public void onAdShowFailed(AdPayload adPayload, AdException adException) {

    }

    @Override
    public void onAdClosed(AdPayload adPayload) {

    }
}
