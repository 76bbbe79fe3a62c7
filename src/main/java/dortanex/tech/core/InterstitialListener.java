package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Events of an interstitial ad: loaded or not, shown or not, closed.
 */
public interface InterstitialListener {

    void onInterstitialLoaded(AdPayload response);

    void onInterstitialLoadFail(AdPayload response, AdException error);

    void onInterstitialShown(AdPayload response);

    void onInterstitialClosed(AdPayload response);

    void onInterstitialShowFailed(AdPayload response, AdException error);
}
