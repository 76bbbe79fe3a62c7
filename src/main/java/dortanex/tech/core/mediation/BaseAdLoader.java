package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Objects;

import adapterconfig.AdapterConfig;
import adapterconfig.AdapterConfigEntry;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Abstract class for loading and showing ads.
 * Contains common logic for:
 * <ul>
 *   <li>Managing ad load state;</li>
 *   <li>Handling network fallback;</li>
 *   <li>Loading and showing ads via mediation adapters;</li>
 *   <li>Tracking analytics events.</li>
 * </ul>
 */
public abstract class BaseAdLoader implements UnfiledAdapterListener, AnalyticTracker {

    /**
     * Current load state of the ad.
     */
    private AdState loadState = AdState.NOT_LOADED;

    /**
     * Adapter parameters, merged into the parameters returned by {@link #getMergedParams()}.
     */
    private HashMap<String, String> adapterParams = new HashMap<>();

    /**
     * Server parameters.
     */
    private HashMap<String, String> serverParams = new HashMap<>();

    /**
     * Local parameters, merged into the parameters returned by {@link #getMergedParams()}.
     */
    private HashMap<String, Object> localParams = new HashMap<>();

    /**
     * User consent status.
     */
    private boolean userConsent = false;

    /**
     * Debug mode flag.
     */
    private boolean debugEnabled = false;

    /**
     * Index of the current network being processed.
     */
    private int networkIndex = 0;

    /**
     * Number of retry attempts for loading ad.
     */
    private int loadRetryCount = 0;

    /**
     * Event sequence number for analytics tracking.
     */
    private int eventSequence = 0;

    /**
     * Information about the loaded ad (from mediation networks).
     */
    private MediationInfo mediationInfo;

    /**
     * Current activity context.
     */
    private Activity activity;

    /**
     * Identifier of the ad placement this object handles.
     */
    private final String placementId;

    /**
     * Configuration of adapters (recommended and minimum versions).
     */
    private AdapterConfig adapterConfig;

    /**
     * Creates a new BaseAdLoader for the specified placement.
     *
     * @param placementId placement identifier
     */
    public BaseAdLoader(String placementId) {
        this.placementId = placementId;
    }

    public static boolean isUserConsent(BaseAdLoader loader) {
        return loader.userConsent;
    }

    public static Activity getActivity(BaseAdLoader loader) {
        return loader.activity;
    }

    public static boolean isDebugEnabled(BaseAdLoader loader) {
        return loader.debugEnabled;
    }

    public static HashMap getServerParams(BaseAdLoader loader) {
        return loader.serverParams;
    }

    /**
     * Non-DORTANEX adapters report "ad_loaded" here. The DORTANEX adapter reports it through
     * onTrackAdLoaded, so each load reports it only once.
     */
    public void markLoaded() {
        if (!this.isDortanexAdapter()) {
            this.trackEvent("ad_loaded");
        }
        this.setLoadState(AdState.LOADED);
    }

    public boolean isUserConsent() {
        return this.userConsent;
    }

    /**
     * True only when networkIndex equals the adapter count minus one.
     */
    public boolean isLastNetwork() {
        return CoreServices.adapterManager
            .getAdapters()
            .size() - 1 == this.networkIndex;
    }

    public boolean isLoading() {
        return this.loadState == AdState.LOADING;
    }

    /**
     * Closing resets everything, so the ad must be loaded again before it can be shown again.
     */
    @Override
    public void onAdClosed() {
        this.resetState();
    }

    /**
     * Order matters: the last-network check runs first, so a failure there always ends loading,
     * even for a retryable code. Code 3 from the DORTANEX adapter retries the same network while
     * loadRetryCount is below 2, so it makes at most three attempts in all. Any other failure
     * moves on to the next network.
     */
    @Override
    public void onAdLoadFailed(AdException ex) {
        // For the DORTANEX adapter the exception's external info replaces the local params, and a
        // null there clears them. Other adapters report the failure here; DORTANEX reports it
        // through onTrackAdLoadFailed.
        if (this.isDortanexAdapter()) {
            this.setLocalParams(ex.getExternalInfo());
        } else {
            this.trackEvent("ad_load_failed");
        }
        if (this.isLastNetwork()) {
            this.resetState();
            this.onLoadError(ex);
        } else if (ex.getCode() == 3 && this.isDortanexAdapter()) {
            if (this.loadRetryCount < 2) {
                this.setRetryCount(this.loadRetryCount + 1);
                this.loadAdapter(this.activity);
            } else {
                this.resetState();
                this.onLoadError(ex);
            }
        } else {
            this.setNetworkIndex(this.networkIndex + 1);
            this.loadAdapter(this.activity);
        }
    }

    @Override
    public void onAdLoaded(MediationInfo mediationInfo) {
        this.setMediationInfo(mediationInfo);
        this.registerIronSourceRequest(mediationInfo);
    }

    @Override
    public void onAdShowFailed(AdException ex) {
        this.trackEvent("ad_show_failed");
        this.resetState();
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        this.trackEvent("ad_shown");
        this.setLoadState(AdState.SHOWING);
        this.trackView(mediationInfo);
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        this.trackEvent("ad_clicked");
        this.trackClick(mediationInfo);
    }

    @Override
    public void onTrackAdLoadFailed() {
        if (this.isDortanexAdapter()) {
            this.trackEvent("ad_load_failed");
        }
    }

    @Override
    public void onTrackAdLoaded() {
        if (this.isDortanexAdapter()) {
            this.trackEvent("ad_loaded");
        }
    }

    @Override
    public void onTrackLoadStart() {
        if (this.isDortanexAdapter()) {
            this.trackEvent("ad_start_load");
        }
    }

    public AdPayload createAdPayload() {
        return new AdPayload(this.placementId);
    }

    /**
     * This depends on networkIndex, because it checks whichever adapter is current.
     */
    public boolean isDortanexAdapter() {
        return Objects.equals(SdkUtils.getFormattedClassName(this.getAdapter().getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    private void setLoadState(AdState state) {
        this.loadState = state;
    }

    private void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public UnfiledMediationAdapter getAdapter() {
        return CoreServices.adapterManager
            .getAdapter(this.networkIndex);
    }

    /**
     * A new map is built on every call. adapterParams are added last, so they win over localParams
     * when a key appears in both.
     */
    public HashMap<String, Object> getMergedParams() {
        HashMap<String, Object> combined = new HashMap<>();
        combined.putAll(this.localParams);
        combined.putAll(this.adapterParams);
        return combined;
    }

    private void setNetworkIndex(int index) {
        this.networkIndex = index;
    }

    public void setServerParams(HashMap<String, String> params) {
        this.serverParams = params;
    }

    /**
     * Null clears the current map in place. A non-null map is stored by reference, so a later
     * clear also empties the map that the caller passed in.
     */
    public void setLocalParams(HashMap<String, Object> params) {
        if (params == null) {
            this.localParams.clear();
        } else {
            this.localParams = params;
        }
    }

    private void setEventSequence(int sequence) {
        this.eventSequence = sequence;
    }

    public void setAdapterParams(HashMap<String, String> params) {
        this.adapterParams = params;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setAdapterConfig(AdapterConfig adapterConfig) {
        this.adapterConfig = adapterConfig;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void trackClick(MediationInfo mediationInfo) {
        if (mediationInfo.networkName.contains("IronSource")) {
            String requestId = (String) this.getMergedParams().get("requestID");
            CoreServices.analytics.trackClick(requestId);
        }
    }

    /**
     * IronSource networks (matched as a substring of networkName) are marked loaded later, by
     * IronSourceRequestListener. Every other network is marked loaded right away.
     */
    public void registerIronSourceRequest(MediationInfo mediationInfo) {
        if (mediationInfo.networkName.contains("IronSource")) {
            String requestId = (String) this.getMergedParams().get("requestID");
            CoreServices.analytics.registerRequest(
                mediationInfo,
                requestId,
                this.placementId,
                new IronSourceRequestListener(this)
            );
            return;
        }
        this.markLoaded();
    }

    public void trackView(MediationInfo mediationInfo) {
        if (mediationInfo.networkName.contains("IronSource")) {
            String requestId = (String) this.getMergedParams().get("requestID");
            CoreServices.analytics.trackView(requestId);
        }
    }

    /**
     * The state is set to SHOWING before showAd, so a second call made meanwhile is refused by
     * canShow.
     */
    public void show(Activity activity) {
        if (this.canShow(true)) {
            this.setLoadState(AdState.SHOWING);
            this.showAd(activity, this.getAdapter());
        }
    }

    /**
     * An ad that is already loaded is not fetched again. The stored mediationInfo is replayed
     * through onAdLoaded, which repeats the IronSource registration or markLoaded. Any other state
     * resets and starts again from network 0.
     */
    public void load(Activity activity) {
        if (this.loadState == AdState.LOADED) {
            this.onAdLoaded(this.mediationInfo);
        } else {
            this.resetState();
            this.activity = activity;
            this.setLoadState(AdState.LOADING);
            this.loadAdapter(activity);
        }
    }

    public void logDebug(String message) {
        if (this.debugEnabled) {
            Log.i(this.adapterParams.get("CABINET"), message);
        }
    }

    public void setRetryCount(int retryCount) {
        this.loadRetryCount = retryCount;
    }

    /**
     * Only LOADED can be shown. The flag only controls whether the reason is logged.
     */
    public boolean canShow(boolean showError) {
        switch (this.loadState) {
            case LOADED:
                return true;
            case SHOWING:
                if (showError) {
                    this.logDebug("Ad is already showing.");
                }
                return false;
            default:
                if (showError) {
                    this.logDebug("Ad is not loaded yet.");
                }
                return false;
        }
    }

    /**
     * Every failure here goes through onAdLoadFailed and so can move on to the next network. With
     * no adapterConfig, each remaining network fails with code 1 in turn until the last one ends
     * the load.
     */
    private void loadAdapter(Activity activity) {
        if (!this.isDortanexAdapter()) {
            this.trackEvent("ad_start_load");
        }
        String adapterName = SdkUtils.getFormattedClassName(this.getAdapter().getClass());
        if (this.adapterConfig == null) {
            String coreName = SdkUtils.getFormattedClassName(AdapterRegistry.class);
            AdException ex = new AdException(1, coreName + " | " + adapterName);
            this.onAdLoadFailed(ex);
            return;
        }
        String minVersion;
        String recommendedVersion;
        String currentVersion;
        // The DORTANEX adapter is checked against the top-level versions with a fixed current
        // version. Other adapters are checked against their own config entry and report their own
        // version.
        if (this.isDortanexAdapter()) {
            recommendedVersion = this.adapterConfig.recommendedVersion;
            minVersion = this.adapterConfig.minVersion;
            currentVersion = "1.3.5";
        } else {
            AdapterConfigEntry config = this.adapterConfig.getEntry(adapterName);
            recommendedVersion = config.recommendedVersion;
            minVersion = config.minVersion;
            currentVersion = this.getAdapter().getAdapterVersion();
        }
        boolean isDeprecated = SdkUtils.isDeprecatedVersion(minVersion, currentVersion);
        boolean isNewAvailable = SdkUtils.isNewVersionAvailable(recommendedVersion, currentVersion);
        // A version below the minimum fails with code 8 and is never loaded. A version that is
        // only behind the recommended one is logged and still loads.
        if (isDeprecated) {
            this.logDebug("You use " + adapterName + " " + currentVersion + " which is deprecated. Please upgrade to " + adapterName + " " + recommendedVersion);
            this.onAdLoadFailed(new AdException(8));
            return;
        }
        if (isNewAvailable) {
            this.logDebug("You use " + adapterName + " " + currentVersion + ". Please upgrade to " + adapterName + " " + recommendedVersion);
        }
        // Adapters that are not yet initialized are initialized first. MediationInitListener is
        // handed the activity so that loading can carry on afterwards.
        if (this.getAdapter().isInitialized()) {
            this.startAdapterLoad(activity, this.getAdapter());
        } else {
            CoreServices.adapterManager.initAdapter(
                activity,
                this.createInitParams(this.getAdapter()),
                this.networkIndex,
                new MediationInitListener(this, activity)
            );
        }
    }

    /**
     * A null adapter records nothing and leaves the sequence unchanged. The counter goes up before
     * the request is built, so the first event after a reset carries 1.
     */
    public void trackEvent(String eventType) {
        UnfiledMediationAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return;
        }
        String sdkVersion = this.getSdkVersion();
        // The value under "requestID" must be a String, or this cast throws. The same holds in
        // trackClick, trackView and registerIronSourceRequest.
        String requestId = (String) this.getMergedParams().get("requestID");
        String adapterName = adapter.getShortName();
        this.setEventSequence(this.eventSequence + 1);
        EventRequest request = new EventRequest(
            eventType,
            adapterName,
            sdkVersion,
            requestId,
            this.placementId,
            this.eventSequence
        );
        CoreServices.analytics.createEvent(request);
    }

    public AdapterInitializationParameters createInitParams(UnfiledMediationAdapter adapter) {
        return new AdapterInitParams(this, adapter);
    }

    public void destroy() {
        this.resetState();
    }

    /**
     * Loading is allowed from NOT_LOADED or LOADED. Loading from LOADED replays the stored result
     * (see load).
     */
    public boolean canLoad(boolean showError) {
        switch (this.loadState) {
            case NOT_LOADED:
            case LOADED:
                return true;
            case LOADING:
                if (showError) {
                    this.logDebug("Ad is already loading.");
                }
                return false;
            case SHOWING:
                if (showError) {
                    this.logDebug("Ad is already showing.");
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Resets the ad loader state.
     */
    private void resetState() {
        // The retry count, network index and event sequence all restart, so the next load begins
        // at network 0 with fresh numbering.
        this.setRetryCount(0);
        this.setNetworkIndex(0);
        this.setEventSequence(0);
        this.setLocalParams(null);
        this.setMediationInfo(null);
        this.setLoadState(AdState.NOT_LOADED);
    }

    /**
     * Starts loading an ad with the specified mediation adapter.
     *
     * @param activity current activity context
     * @param adapter  mediation adapter to load the ad
     */
    public abstract void startAdapterLoad(Activity activity, UnfiledMediationAdapter adapter);

    /**
     * Called when ad loading finally fails.
     *
     * @param ex exception with error details
     */
    public abstract void onLoadError(AdException ex);

    /**
     * Returns the version string reported with analytics events.
     *
     * @return version string
     */
    public abstract String getSdkVersion();

    /**
     * Shows the loaded ad using the mediation adapter.
     *
     * @param activity current activity context
     * @param adapter  mediation adapter holding the loaded ad
     */
    public abstract void showAd(Activity activity, UnfiledMediationAdapter adapter);
}
