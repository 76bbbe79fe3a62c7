/*
 * Turns the server reply to an SDK initialization request into a success or failure report on the
 * InitializationListener. A transport failure or a failed check ends in onInitializeFailed with an
 * AdException code; otherwise the publisher key is saved, background services start and
 * CoreServices is initialized before onInitializeSuccess fires. The parsed configuration is stored
 * on the AdSdk before any check, so it stays set even after a reported failure.
 */
package dortanex.tech.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import config.AdapterConfig;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Callback handler for SDK initialization requests.
 * Processes server response and updates SDK configuration.
 */
public final class InitCallback implements Callback {

    final AdSdk adManager;
    final InitializationListener listener;
    final String sdkKey;

    public InitCallback(AdSdk adManager, InitializationListener listener, String sdkKey) {
        this.adManager = adManager;
        this.listener = listener;
        this.sdkKey = sdkKey;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onInitializeFailed(new AdException(2));
    }

    /**
     * The checks run in order and each failure returns at once, so the publisher ID is saved and
     * services started only when every check passes.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // Parse server configuration response
        AdSdk.setEventSink(adManager, AdapterConfig.fromResponse(response));

        // Check if server returned valid configuration
        if (AdSdk.getEventSink(adManager).interstitialListener != null) {
            listener.onInitializeFailed(new AdException(2));
            return;
        }

        // Check SDK version compatibility
        if (SdkUtils.isDeprecatedVersion(AdSdk.getEventSink(adManager).rewardedWaterfalls, "1.3.5")) {
            AdSdk.log(adManager, "You use SDK 1.3.5 which is deprecated. Please upgrade to SDK " + AdSdk.getEventSink(adManager).interstitialWaterfalls);
            listener.onInitializeFailed(new AdException(8));
            return;
        }

        // Unlike the deprecation check above, an available newer version only logs, and
        // initialization carries on.
        if (SdkUtils.isNewVersionAvailable(AdSdk.getEventSink(adManager).interstitialWaterfalls, "1.3.5")) {
            AdSdk.log(adManager, "You use SDK 1.3.5. Please upgrade to SDK " + AdSdk.getEventSink(adManager).interstitialWaterfalls);
        }

        // Save publisher ID and start background services
        AdSdk.setPublisherId(adManager, sdkKey);
        CoreServices.backgroundServices.startServices();
        CoreServices.instance.initialize(sdkKey, (String) AdSdk.getExtraParams(adManager).get("CABINET"));

        // Notify successful initialization
        AdSdk.log(adManager, "SDK initialized (" + adManager.getVersion() + ").");
        listener.onInitializeSuccess();
    }
}
