/*
 * Keeps one process-wide ad manager with a separate waterfall for each placement value within each
 * of three ad types: type 1 uses the interstitial map, type 3 the rewarded map and type 2 the
 * banner map. initialize validates the publisher ID, then sends a versions request over HTTP and
 * leaves the response to InitCallback. load gets or creates the waterfall for a type and value,
 * copies the SDK's current settings into it and starts it loading. needsLoad, isLoaded, isReady,
 * show and destroy only look up existing waterfalls, and a missing one counts as not loaded.
 * Listeners and the banner config are read when a waterfall is created, so they should be set
 * before the first load for a value.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import adconfig.AdapterConfig;
import dortanex.tech.core.mediation.AdapterRegistry;
import dortanex.tech.core.mediation.BannerAdHost;
import dortanex.tech.core.mediation.MediationSettings;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

public final class AdSdk {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static AdSdk instance = null;

    /**
     * Null until updatePublisherId stores a value. isConfigured checks only this field, and
     * buildParams sends it under the key publisherID.
     */
    private String publisherId;
    private BannerConfig bannerConfig;
    /**
     * Handed to each waterfall through setAdapterConfig whenever that waterfall is allowed to
     * load, and read or replaced through the static accessors below.
     */
    private AdapterConfig eventSink;
    /**
     * Keyed by the coreParamValue given to load, with at most one waterfall per value per type.
     * load adds entries, and destroy or clearWaterfalls removes them.
     */
    private final HashMap<String, AdapterRegistry> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, MediationSettings> rewardedWaterfalls = new HashMap<>();
    private final HashMap<String, BannerAdHost> bannerWaterfalls = new HashMap<>();
    /**
     * The defaults ignore every event. Each create method passes the listener current at that
     * moment into the new waterfall's constructor.
     */
    private InterstitialListener interstitialListener = new EmptyInterstitialListener();
    private RewardedListener rewardedListener = new NoOpRewardedListener();
    private MediationListener mediationListener = new EmptyBannerListener();
    /**
     * buildParams copies these in after the publisher ID and unit ID, so an extra key named
     * publisherID or the unit key overrides those values. Its CABINET entry is also the tag that
     * log uses.
     */
    private final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * load passes this same map object to setAdParams on each waterfall.
     */
    private final HashMap<String, String> adParams = new HashMap<>();
    /**
     * Set only by setInitialized. load copies it into a waterfall on each permitted load.
     */
    private boolean initialized = false;
    private boolean debugMode = false;

    public String getVersion() {
        return "1.3.5";
    }

    public static AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    // Static accessors for the SDK's internal state.
    public static AdapterConfig getEventSink(AdSdk sdk) {
        return sdk.eventSink;
    }

    /**
     * Returns the sink it stored, so a caller can assign it and use it in one expression.
     */
    public static AdapterConfig updateEventSink(AdSdk sdk, AdapterConfig eventSink) {
        sdk.eventSink = eventSink;
        return eventSink;
    }

    public static void updatePublisherId(AdSdk sdk, String publisherId) {
        sdk.setPublisherId(publisherId);
    }

    /**
     * Returns the live map, so changes made by the caller affect later buildParams and log calls.
     */
    public static HashMap getExtraParams(AdSdk sdk) {
        return sdk.extraParams;
    }

    public static void debugLog(AdSdk sdk, String message) {
        sdk.log(message);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True once any publisher ID, even an empty one, is stored through updatePublisherId.
     * initialize rejects a null or empty ID but never sets this field itself.
     */
    public boolean isConfigured() {
        return this.publisherId != null;
    }

    public void setInitialized(boolean state) {
        this.initialized = state;
    }

    /**
     * log checks debugMode on its own, so the message appears only when debug mode is switched on.
     * Switching it off logs nothing.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        CoreServices.instance.enableDebug(debugMode);
        log("Debug mode enabled.");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardedListener(RewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void setMediationListener(MediationListener listener) {
        this.mediationListener = listener;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    /**
     * Returns false before a publisher ID is stored and for unknown types. Otherwise it returns
     * true when no waterfall exists yet for the value, and if one exists it defers to
     * canLoad(false). For example, type 2 with a value that was never loaded gives true.
     */
    public boolean needsLoad(int adType, String coreParamValue) {
        if (!this.isConfigured()) {
            return false;
        }

        switch (adType) {
            case 1: {
                AdapterRegistry waterfall = this.getInterstitialWaterfall(coreParamValue);
                return waterfall == null || waterfall.canLoad(false);
            }
            case 3: {
                MediationSettings waterfall = this.findRewardedWaterfall(coreParamValue);
                return waterfall == null || waterfall.canLoad(false);
            }
            case 2: {
                BannerAdHost waterfall = this.getBannerWaterfall(coreParamValue);
                return waterfall == null || waterfall.canLoad(false);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * When no waterfall exists for the value, the call returns after an optional debug log and no
     * listener is told. An unknown type does nothing.
     */
    public void show(Activity activity, int adType, String coreParamValue) {
        switch (adType) {
            case 1: {
                AdapterRegistry waterfall = this.getInterstitialWaterfall(coreParamValue);
                if (waterfall == null) {
                    if (this.debugMode) {
                        this.log("Ad is not loaded yet.");
                    }
                    return;
                }
                waterfall.show(activity);
                break;
            }
            case 3: {
                MediationSettings waterfall = this.findRewardedWaterfall(coreParamValue);
                if (waterfall == null) {
                    if (this.debugMode) {
                        this.log("Ad is not loaded yet.");
                    }
                    return;
                }
                waterfall.show(activity);
                break;
            }
            case 2: {
                BannerAdHost waterfall = this.getBannerWaterfall(coreParamValue);
                if (waterfall == null) {
                    if (this.debugMode) {
                        this.log("Ad is not loaded yet.");
                    }
                    return;
                }
                waterfall.show(activity);
            }
        }

    }

    /**
     * Returns false for a missing waterfall or an unknown type. It queries with false, while load
     * passes the real debugMode to canLoad.
     */
    public boolean isLoaded(int adType, String coreParamValue) {
        switch (adType) {
            case 1: {
                AdapterRegistry waterfall = this.getInterstitialWaterfall(coreParamValue);
                return waterfall != null && waterfall.isLoaded(false);
            }
            case 3: {
                MediationSettings waterfall = this.findRewardedWaterfall(coreParamValue);
                return waterfall != null && waterfall.isLoaded(false);
            }
            case 2: {
                BannerAdHost waterfall = this.getBannerWaterfall(coreParamValue);
                return waterfall != null && waterfall.isLoaded(false);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Uses the same lookup as isLoaded, but asks the waterfall's isReady instead.
     */
    public boolean isReady(int adType, String coreParamValue) {
        switch (adType) {
            case 1: {
                AdapterRegistry waterfall = this.getInterstitialWaterfall(coreParamValue);
                return waterfall != null && waterfall.isReady();
            }
            case 3: {
                MediationSettings waterfall = this.findRewardedWaterfall(coreParamValue);
                return (waterfall != null) && waterfall.isReady();
            }
            case 2: {
                BannerAdHost waterfall = this.getBannerWaterfall(coreParamValue);
                return waterfall != null && waterfall.isReady();
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Records the activity with CoreServices, then gets or creates the waterfall. The SDK's
     * current state is pushed in only when canLoad(debugMode) allows it, and only then does load
     * start. So settings changed later reach an existing waterfall only at its next permitted
     * load. An unknown type does nothing.
     */
    public void load(Activity activity, int adType, String coreParamValue) {
        switch (adType) {
            case 1: {
                CoreServices.instance.setActivityInfo(activity);
                AdapterRegistry waterfall = this.getOrCreateInterstitialWaterfall(coreParamValue);
                if (waterfall.canLoad(debugMode)) {
                    waterfall.setInitialized(isInitialized());
                    waterfall.setAdapterConfig(this.eventSink);
                    // Each type sends the placement value under its own key:
                    // coreInterstitialUnitId, coreRewardedUnitId or coreBannerUnitId.
                    waterfall.setAdapterParams(this.buildParams("coreInterstitialUnitId", coreParamValue));
                    waterfall.setAdParams(this.adParams);
                    waterfall.setDebugMode(debugMode);
                    waterfall.load(activity);
                }
                break;
            }
            case 3: {
                CoreServices.instance.setActivityInfo(activity);
                MediationSettings waterfall = this.getOrCreateRewardedWaterfall(coreParamValue);
                if (waterfall.canLoad(debugMode)) {
                    waterfall.setInitialized(isInitialized());
                    waterfall.setAdapterConfig(this.eventSink);
                    waterfall.setAdapterParams(this.buildParams("coreRewardedUnitId", coreParamValue));
                    waterfall.setAdParams(this.adParams);
                    waterfall.setDebugMode(debugMode);
                    waterfall.load(activity);
                }
                break;
            }
            case 2: {
                CoreServices.instance.setActivityInfo(activity);
                BannerAdHost waterfall = this.getOrCreateBannerWaterfall(coreParamValue);
                if (waterfall.canLoad(debugMode)) {
                    waterfall.setInitialized(isInitialized());
                    waterfall.setAdapterConfig(this.eventSink);
                    waterfall.setAdapterParams(this.buildParams("coreBannerUnitId", coreParamValue));
                    waterfall.setAdParams(this.adParams);
                    waterfall.setDebugMode(debugMode);
                    waterfall.load(activity);
                }
            }
        }

    }

    /**
     * Calls the waterfall's own destroy before removing it from the map. A later load for the same
     * value then builds a fresh waterfall with the listener in effect at that time.
     */
    public void destroy(int adType, String coreParamValue) {
        switch (adType) {
            case 1: {
                AdapterRegistry waterfall = this.getInterstitialWaterfall(coreParamValue);
                if (waterfall == null) {
                    return;
                }
                waterfall.destroy();
                this.destroyInterstitialWaterfall(coreParamValue);
                break;
            }
            case 3: {
                MediationSettings waterfall = this.findRewardedWaterfall(coreParamValue);
                if (waterfall == null) {
                    return;
                }
                waterfall.destroy();
                this.destroyRewardedWaterfall(coreParamValue);
                break;
            }
            case 2: {
                BannerAdHost waterfall = this.getBannerWaterfall(coreParamValue);
                if (waterfall == null) {
                    return;
                }
                waterfall.destroy();
                this.destroyBannerWaterfall(coreParamValue);
            }
        }

    }

    /**
     * A null or empty ID fails at once through onInitializeFailed with code 7, on the calling
     * thread. Otherwise a new OkHttpClient with 10-second connect, write and read timeouts
     * enqueues a GET. The method returns immediately, and OkHttp calls InitCallback on its own
     * thread with the listener and ID.
     */
    public void initialize(
            String publisherId,
            InitializationListener initialListener
    ) {
        if (publisherId == null || publisherId.isEmpty()) {
            this.log("SDK not initialized. You must set publisherID from your account.");
            initialListener.onInitializeFailed(new AdException(
                    7,
                    "SDK not initialized. You must set publisherID from your account."
            ));
        } else {
            // The base address is kept Base64-encoded and decoded on each call, then the versions
            // path is appended.
            Request versionRequest = new Request.Builder()
                    .url(new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT)) + "/api/versions2.json")
                    .get()
                    .build();

            new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()
                    .newCall(versionRequest)
                    .enqueue(new InitCallback(this, initialListener, publisherId));
        }

    }

    /**
     * A repeated key overwrites the earlier value, and the change reaches a waterfall at its next
     * permitted load.
     */
    public void putAdParam(String key, String value) {
        this.adParams.put(key, value);
    }

    /**
     * A repeated key overwrites the earlier value. Waterfalls see the change only when buildParams
     * next runs for them in load.
     */
    public void putExtraParam(String key, String value) {
        this.extraParams.put(key, value);
    }

    private void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * Builds a new map on each call, so waterfalls do not share it. For example, publisher ID p1,
     * name coreBannerUnitId, value home and extras {a=b} give {publisherID=p1,
     * coreBannerUnitId=home, a=b}.
     */
    private HashMap<String, String> buildParams(String name, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("publisherID", this.publisherId);
        params.put(name, value);
        params.putAll(this.extraParams);
        return params;
    }

    /**
     * The tag is the CABINET extra param, which is null if that key was never put.
     */
    private void log(String message) {
        if (this.debugMode) {
            Log.i(extraParams.get("CABINET"), message);
        }
    }

    /**
     * HashMap accepts a null key, so loading with a null value creates one waterfall stored under
     * null, and later null lookups find it.
     */
    private MediationSettings getOrCreateRewardedWaterfall(String coreParamValue) {
        return this.rewardedWaterfalls.containsKey(coreParamValue)
                ? this.rewardedWaterfalls.get(coreParamValue)
                : this.createRewardedWaterfall(coreParamValue);
    }

    private MediationSettings findRewardedWaterfall(String coreParamValue) {
        return this.rewardedWaterfalls.containsKey(coreParamValue)
                ? this.rewardedWaterfalls.get(coreParamValue)
                : null;
    }

    /**
     * Stores the waterfall before returning it, so the next lookup for the same value finds it
     * instead of creating another.
     */
    private MediationSettings createRewardedWaterfall(String coreParamValue) {
        this.log("Create new rewarded waterfall for " + coreParamValue);
        MediationSettings waterfall = new MediationSettings(coreParamValue, this.rewardedListener);
        this.rewardedWaterfalls.put(coreParamValue, waterfall);
        return waterfall;
    }

    private void destroyRewardedWaterfall(String coreParamValue) {
        this.log("Destroy rewarded waterfall for " + coreParamValue);
        this.rewardedWaterfalls.remove(coreParamValue);
    }

    private AdapterRegistry getOrCreateInterstitialWaterfall(String coreParamValue) {
        return this.interstitialWaterfalls.containsKey(coreParamValue)
                ? this.interstitialWaterfalls.get(coreParamValue)
                : this.createInterstitialWaterfall(coreParamValue);
    }

    private AdapterRegistry getInterstitialWaterfall(String coreParamValue) {
        return this.interstitialWaterfalls.containsKey(coreParamValue)
                ? this.interstitialWaterfalls.get(coreParamValue)
                : null;
    }

    private AdapterRegistry createInterstitialWaterfall(String coreParamValue) {
        this.log("Create new interstitial waterfall for " + coreParamValue);
        AdapterRegistry waterfall = new AdapterRegistry(coreParamValue, this.interstitialListener);
        this.interstitialWaterfalls.put(coreParamValue, waterfall);
        return waterfall;
    }

    private void destroyInterstitialWaterfall(String coreParamValue) {
        this.log("Destroy interstitial waterfall for " + coreParamValue);
        this.interstitialWaterfalls.remove(coreParamValue);
    }

    private BannerAdHost getOrCreateBannerWaterfall(String coreParamValue) {
        return this.bannerWaterfalls.containsKey(coreParamValue)
                ? this.bannerWaterfalls.get(coreParamValue)
                : this.createBannerWaterfall(coreParamValue);
    }

    private BannerAdHost getBannerWaterfall(String coreParamValue) {
        return this.bannerWaterfalls.containsKey(coreParamValue)
                ? this.bannerWaterfalls.get(coreParamValue)
                : null;
    }

    private BannerAdHost createBannerWaterfall(String coreParamValue) {
        this.log("Create new banner waterfall for " + coreParamValue);
        // The banner config current at creation time also goes into the constructor, so
        // setBannerConfig affects only banner waterfalls created after it.
        BannerAdHost waterfall = new BannerAdHost(coreParamValue, this.mediationListener, this.bannerConfig);
        this.bannerWaterfalls.put(coreParamValue, waterfall);
        return waterfall;
    }

    private void destroyBannerWaterfall(String coreParamValue) {
        this.log("Destroy banner waterfall for " + coreParamValue);
        this.bannerWaterfalls.remove(coreParamValue);
    }

    /**
     * Drops every entry of one type without calling destroy on them, unlike destroy. An unknown
     * type does nothing.
     */
    public void clearWaterfalls(int adType) {
        switch (adType) {
            case 1: {
                this.interstitialWaterfalls.clear();
                break;
            }
            case 3: {
                this.rewardedWaterfalls.clear();
                break;
            }
            case 2: {
                this.bannerWaterfalls.clear();
            }
        }

    }
}
