/*
 * Callbacks that AdSdk gives each new banner waterfall, covering load, show and close, with an
 * AdException on failures.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface MediationListener {
    void onAdLoaded(AdPayload info);
    void onAdLoadFailed(AdPayload info, AdException error);
    void onAdShown(AdPayload info);
    void onAdShowFailed(AdPayload info, AdException error);
    void onAdClosed(AdPayload info);
}
