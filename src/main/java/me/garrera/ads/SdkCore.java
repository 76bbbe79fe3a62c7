/*
 * Runs ad mediation for interstitial (type 1) and rewarded (type 3) ads through one shared
 * instance. initialize builds the adapter list by reflection; loadAd first fetches a remote
 * version list, then tries adapters in list order until one loads; showAd hands display to the
 * adapter that loaded. Each ad type keeps its own AdState and active adapter, which loadAd, showAd
 * and destroyAd read and the per-attempt adapter listeners update. A failed load moves on to the
 * next index, and only the last adapter's failure reaches the app listener. initialize must run
 * first, since confirmLoadAd and confirmShowAd refuse calls while no configuration is set.
 */
package me.garrera.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import bb.b0_2;
import bb.e_2;
import bb.f_2;
import bb.x_2;
import bb.z_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiAdaptersParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;

class SdkCore {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static SdkCore singleInstance;

    /**
     * The order here sets the load fallback order: garrera first, then yandex, ironsource and
     * mintegral.
     */
    private final List<String> namesOfAdapters = Arrays.asList(
            DefaultAdapterKeys.garrera,
            DefaultAdapterKeys.yandex,
            DefaultAdapterKeys.ironsource,
            DefaultAdapterKeys.mintegral);
    /**
     * Holds only the adapters whose classes could be created, in namesOfAdapters order; fallback
     * indexes point into this list, not into namesOfAdapters.
     */
    private final List<YbiBaseMediationAdapter> adapters = new ArrayList<>();
    /**
     * Set when an adapter reports a loaded interstitial; showAd and destroyAd act on it, and null
     * means there is nothing to show.
     */
    private YbiBaseMediationAdapter adapterWithInterstitial;
    private YbiBaseMediationAdapter adapterWithRewarded;
    /**
     * Each type moves NOT_LOADED to LOADING in loadAd, LOADED on the adapter's load callback,
     * SHOWING in showAd, and back to NOT_LOADED on close, show failure, last load failure or
     * destroyAd.
     */
    private AdState interstitialState = AdState.NOT_LOADED;
    private AdState rewardedState = AdState.NOT_LOADED;
    /**
     * Holds third-party unit and placement IDs under YbiAdaptersParameters keys, and is also
     * merged into every adapter's server parameters.
     */
    private final HashMap<String, String> customParams = new HashMap<>();

    /**
     * Stays null until initialize runs; isInitialized treats null as not initialized.
     */
    private GarreraConfiguration configuration;
    /**
     * The default listeners give callbacks a target before the app installs its own through the
     * setters.
     */
    YbiInterstitialListener interstitialListener = new DummyInterstitialListener();
    YbiRewardedListener rewardedListener = new DummyRewardedListener();
    private boolean hasConsent = false;
    private boolean isDebug = false;

    /**
     * Null until the remote version list has been fetched; once set it is kept for every later
     * load.
     */
    VersionResponse versionResponse;

    protected static SdkCore getInstance() {
        if (singleInstance == null) {
            singleInstance = new SdkCore();
        }
        return singleInstance;
    }

    SdkCore() {

    }

    /**
     * Any failure yields null: a class absent from the build, no usable no-argument constructor,
     * or a class that is not a YbiBaseMediationAdapter. This lets initialize skip networks that
     * are not bundled.
     */
    private YbiBaseMediationAdapter classFromString(String className) {
        YbiBaseMediationAdapter adapter = null;
        try {
            adapter = (YbiBaseMediationAdapter) Class.forName(className).newInstance();
        } catch (Exception ignored) {
        }
        return adapter;
    }

    /**
     * Resets both ad types to NOT_LOADED with no active adapter, then appends each adapter that
     * could be created to adapters.
     */
    protected void initialize(GarreraConfiguration config) {
        configuration = config;
        interstitialState = AdState.NOT_LOADED;
        rewardedState = AdState.NOT_LOADED;
        setActiveInterstitialAdapter(null);
        setActiveRewardedAdapter(null);
        for (String className : namesOfAdapters) {
            YbiBaseMediationAdapter adapter = classFromString(className);
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
    }

    protected boolean isInitialized() {
        return configuration != null;
    }

    protected boolean hasUserConsent() {
        return hasConsent;
    }

    protected String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    protected void setUserConsent(boolean value) {
        hasConsent = value;
    }

    protected GarreraConfiguration getConfiguration() {
        return configuration;
    }

    protected void setInterstitialListener(@NonNull YbiInterstitialListener listener) {
        interstitialListener = listener;
    }

    protected void setRewardedListener(@NonNull YbiRewardedListener listener) {
        rewardedListener = listener;
    }

    /**
     * Only LOADED counts; LOADING or SHOWING return false, as does any ad type other than 1 or 3.
     */
    protected boolean isAdLoaded(int adType) {
        switch (adType) {
            case 1: // interstitial
                return interstitialState == AdState.LOADED;
            case 3: // rewarded
                return rewardedState == AdState.LOADED;
        }
        return false;
    }

    /**
     * Only the garrera unit IDs are checked. Third-party IDs come from custom params and are not
     * required here.
     */
    protected boolean canLoadAd(int adType) {
        if (!isInitialized())
            return false;
        // Any ad type other than 1 or 3 cannot be loaded.
        switch (adType) {
            case 1: // interstitial
                return configuration.interstitialUnitID != null;
            case 3: // rewarded
                return configuration.rewardedUnitID != null;
        }
        return false;
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    protected void setCustomParams(String key, String value) {
        customParams.put(key, value);
    }

    /**
     * Custom params go in last, so a custom "garrera_publisher_id" replaces the configured publisher
     * ID.
     */
    private HashMap<String, String> createParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("garrera_publisher_id", configuration.publisherID);
        params.putAll(customParams);
        return params;
    }

    /**
     * getServerParameters rebuilds the map on every call and hasUserConsent reads the field live,
     * so consent or custom params changed after this object is made are still seen.
     */
    private YbiAdapterInitializationParameters createInitializationParameters() {
        return new YbiAdapterInitializationParameters() {
            @Override
            public HashMap<String, String> getServerParameters() {
                return createParameters();
            }

            @Override
            public boolean hasUserConsent() {
                return hasConsent;
            }
        };
    }

    /**
     * adapterName is the fully qualified class name. Matching is by substring against
     * DefaultAdapterKeys. The IronSource adapter gets a null ad unit ID, and garrera and Yandex get
     * a null placement ID.
     */
    private YbiAdapterResponseParameters createInterstitialResponseParams(String adapterName) {
        return new YbiAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                // The first matching branch wins. For example,
                // "me.garrera.ads.networks.yandex.YandexAdapter" contains only the yandex key, so
                // it gets the yandex interstitial ID from customParams.
                if (adapterName.contains(DefaultAdapterKeys.garrera)) {
                    return configuration.interstitialUnitID;
                } else if (adapterName.contains(DefaultAdapterKeys.yandex)) {
                    return customParams.get(YbiAdaptersParameters.yandexInterstitialID);
                } else if (adapterName.contains(DefaultAdapterKeys.mintegral)) {
                    return customParams.get(YbiAdaptersParameters.mintegralInterstitialUnitId);
                }
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                if (adapterName.contains(DefaultAdapterKeys.mintegral)) {
                    return customParams.get(YbiAdaptersParameters.mintegralInterstitialPlacementId);
                } else if (adapterName.contains(DefaultAdapterKeys.ironsource)) {
                    return customParams.get(YbiAdaptersParameters.ironSourceInterstitialPlacementID);
                }
                return null;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // These response objects carry no server map; createInitializationParameters is
                // where the server map is supplied.
                return null;
            }

            @Override
            public boolean hasUserConsent() {
                return hasConsent;
            }
        };
    }

    /**
     * Uses the same class-name matching as the interstitial version, with the rewarded unit and
     * placement IDs.
     */
    private YbiAdapterResponseParameters createRewardedResponseParams(String adapterName) {
        return new YbiAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                if (adapterName.contains(DefaultAdapterKeys.garrera)) {
                    return configuration.rewardedUnitID;
                } else if (adapterName.contains(DefaultAdapterKeys.yandex)) {
                    return customParams.get(YbiAdaptersParameters.yandexRewardedID);
                } else if (adapterName.contains(DefaultAdapterKeys.mintegral)) {
                    return customParams.get(YbiAdaptersParameters.mintegralRewardedUnitId);
                }
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                if (adapterName.contains(DefaultAdapterKeys.mintegral)) {
                    return customParams.get(YbiAdaptersParameters.mintegralRewardedPlacementId);
                } else if (adapterName.contains(DefaultAdapterKeys.ironsource)) {
                    return customParams.get(YbiAdaptersParameters.ironSourceRewardedPlacementID);
                }
                return null;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                return null;
            }

            @Override
            public boolean hasUserConsent() {
                return hasConsent;
            }
        };
    }

    /**
     * Ad types other than 1 or 3 are ignored.
     */
    void showAd(Activity activity, int adType) {
        switch (adType) {
            case 1: // interstitial
                // Showing needs an initialized SDK, LOADED state and an adapter that reported the
                // load; otherwise the call returns with at most a debug log.
                if (!confirmShowAd(interstitialState) || adapterWithInterstitial == null) return;
                debugPrint("Interstital ad prepare to show...");
                YbiAdapterResponseParameters response = createInterstitialResponseParams(adapterWithInterstitial.getClass().getName());
                // The index is -1 because the show path uses the adapter picked at load time
                // rather than a position in the fallback list.
                InterstitialAdapterListener interstitialListener = new InterstitialAdapterListener(activity, -1, adapterWithInterstitial);
                // State turns SHOWING before the adapter call, so confirmShowAd refuses a second
                // showAd while the ad is up.
                setInterstitialState(AdState.SHOWING);
                adapterWithInterstitial.showInterstitial(activity, response, interstitialListener);
                break;
            case 3: // rewarded
                if (!confirmShowAd(rewardedState) || adapterWithRewarded == null) return;
                debugPrint("Rewarded ad prepare to show...");
                YbiAdapterResponseParameters responseParams = createRewardedResponseParams(adapterWithRewarded.getClass().getName());
                RewardedAdapterListener rewardedListener = new RewardedAdapterListener(activity, -1, adapterWithRewarded);
                setRewardedState(AdState.SHOWING);
                adapterWithRewarded.showRewarded(activity, responseParams, rewardedListener);
                break;
            default:
                break;
        }
    }

    /**
     * Works in two passes: without versionResponse it starts the fetch and returns, and the
     * response handler calls loadAd again on the UI thread, which then takes the version branch.
     */
    void loadAd(Activity activity, int adType) {
        //check SDK version update should be availble
        if (versionResponse != null) {
            // If the SDK version is below min-version, the load stops with no listener callback;
            // otherwise a newer version is only logged.
            if (isNotDeprecatedVersion("SDK version", versionResponse.version, versionResponse.minVersion, getSdkVersion())) {
                isNewVersionAvailable("SDK version", versionResponse.version, getSdkVersion());
            } else {
                return;
            }
        } else {
            // fetch the version list first, then retry loading
            x_2.a_2 builder = new x_2.a_2();
            TimeUnit unit = TimeUnit.SECONDS;

            x_2 client = builder.e(10L, unit).O(10L, unit).N(10L, unit).b();
            z_2 request = new z_2.a_2()
                    .r("https://ads.example/api/versions.json")
                    .d()
                    .b();
            client.a(request).o(new f_2() {
                @Override
                public void onFailure(@NonNull e_2 call, @NonNull IOException e) {
                    // A failed fetch leaves versionResponse null, so the next loadAd fetches
                    // again; the app listener gets the exception text as the failure reason.
                    switch (adType) {
                        case 1: // interstitial
                            activity.runOnUiThread(() -> interstitialListener.onInterstitialLoadFail("" + e));
                            break;
                        case 3: // rewarded
                            activity.runOnUiThread(() -> rewardedListener.onRewardedLoadFail("" + e));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onResponse(@NonNull e_2 call, @NonNull b0_2 response) {
                    // Stored before the retry so that the re-entered loadAd skips the fetch
                    // branch.
                    versionResponse = VersionResponse.read(response);
                    activity.runOnUiThread(() -> loadAd(activity, adType));
                }
            });
            // Nothing is loaded in this pass; loading happens in the retried call.
            return;
        }

        switch (adType) {
            case 1: // interstitial
                debugPrint("Interstital ad prepare to load...");
                // An already LOADED ad reports success again without a new load; this check comes
                // before confirmLoadAd, which would refuse LOADED without any callback.
                if (interstitialState == AdState.LOADED) {
                    interstitialListener.onInterstitialLoaded();
                } else if (confirmLoadAd(interstitialState)) {
                    // LOADING is set before the first adapter attempt, so repeated loadAd calls
                    // are refused until the chain ends.
                    setInterstitialState(AdState.LOADING);
                    // Index 0 starts the fallback chain at the first entry in adapters.
                    loadInterstitial(activity, 0);
                }
                break;
            case 3: // rewarded
                debugPrint("Rewarded ad prepare to load...");
                if (rewardedState == AdState.LOADED) {
                    rewardedListener.onRewardedLoaded();
                } else if (confirmLoadAd(rewardedState)) {
                    setRewardedState(AdState.LOADING);
                    loadRewarded(activity, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tries the adapter at index; its listener's failure callback calls this again with index + 1
     * until the last adapter. For example, with three adapters a failure at index 2 is reported to
     * the app.
     */
    private void loadInterstitial(Activity activity, int index) {
        // With no adapters created, the load fails at once and the state resets, so a later loadAd
        // is accepted.
        if (adapters.isEmpty()) {
            setInterstitialState(AdState.NOT_LOADED);
            interstitialListener.onInterstitialLoadFail("No adapter available");
            return;
        }
        YbiBaseMediationAdapter adapter = adapters.get(index);
        // getName is the key for both the garrera check and the version entry lookup below.
        String adapterName = adapter.getName();
        NetworkVersionResponse networkVersionResponse = versionResponse.getNetworkVersionByName(adapterName);
        String adapterVersion = adapter.getAdapterVersion();
        InterstitialAdapterListener listener = new InterstitialAdapterListener(activity, index, adapter);


        // The garrera adapter skips the version check. Any other adapter below its network's
        // min-version fails this step.
        if (Objects.equals(adapterName, "garrera") || isNotDeprecatedVersion(adapter.getName() + " adapter", networkVersionResponse.version, networkVersionResponse.minVersion, adapter.getAdapterVersion())) {
            // The newer-version check only writes a debug log and does not affect loading.
            if (!Objects.equals(adapterName, "garrera")) {
                isNewVersionAvailable(adapter.getName() + " adapter", networkVersionResponse.version, adapterVersion);
            }
        } else {
            // A deprecated adapter counts as a load failure, so the chain moves on to the next
            // adapter, or reports DeprecatedVersion's value if this was the last one.
            listener.onInterstitialAdLoadFailed(YbiException.DeprecatedVersion);
            return;
        }

        // An uninitialized adapter is initialized first and loads from the init callback; an init
        // failure joins the same fallback path as a load failure.
        if (!adapter.isInitialized()) {
            adapter.initialize(activity, createInitializationParameters(), new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    YbiAdapterResponseParameters params = createInterstitialResponseParams(adapter.getClass().getName());
                    adapter.loadInterstitial(activity, params, listener);
                }

                @Override
                public void onInitializationFailed(YbiException ex) {
                    listener.onInterstitialAdLoadFailed(ex);
                }
            });
        } else {
            // Response params are built from the runtime class name, which
            // createInterstitialResponseParams matches against DefaultAdapterKeys.
            YbiAdapterResponseParameters params = createInterstitialResponseParams(adapter.getClass().getName());
            adapter.loadInterstitial(activity, params, listener);
        }
    }

    /**
     * Mirrors loadInterstitial for rewarded ads, with the same garrera exemption from the version
     * check and the same fallback through index + 1.
     */
    private void loadRewarded(Activity activity, int index) {
        if (adapters.isEmpty()) {
            setRewardedState(AdState.NOT_LOADED);
            rewardedListener.onRewardedLoadFail("No adapter available");
            return;
        }
        YbiBaseMediationAdapter adapter = adapters.get(index);
        String adapterName = adapter.getName();
        NetworkVersionResponse networkVersionResponse = versionResponse.getNetworkVersionByName(adapterName);
        String adapterVersion = adapter.getAdapterVersion();
        RewardedAdapterListener listener = new RewardedAdapterListener(activity, index, adapter);

        if (Objects.equals(adapterName, "garrera") || isNotDeprecatedVersion(adapter.getName() + " adapter", networkVersionResponse.version, networkVersionResponse.minVersion, adapter.getAdapterVersion())) {
            if (!Objects.equals(adapterName, "garrera")) {
                isNewVersionAvailable(adapter.getName() + " adapter", networkVersionResponse.version, adapterVersion);
            }
        } else {
            // A deprecated adapter goes through the rewarded fallback exactly as a load failure
            // would.
            listener.onRewardedAdLoadFailed(YbiException.DeprecatedVersion);
            return;
        }

        // As with interstitials, an init failure is treated like a load failure and advances the
        // chain.
        if (!adapter.isInitialized()) {
            adapter.initialize(activity, createInitializationParameters(), new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    YbiAdapterResponseParameters params = createRewardedResponseParams(adapter.getClass().getName());
                    adapter.loadRewarded(activity, params, listener);
                }

                @Override
                public void onInitializationFailed(YbiException ex) {
                    listener.onRewardedAdLoadFailed(ex);
                }
            });
        } else {
            YbiAdapterResponseParameters params = createRewardedResponseParams(adapter.getClass().getName());
            adapter.loadRewarded(activity, params, listener);
        }
    }

    /**
     * Destroys and forgets the active adapter for the type; the state becomes NOT_LOADED even when
     * no adapter was active, so a new load is accepted afterward.
     */
    void destroyAd(int adType) {
        switch (adType) {
            case 1: // interstitial
                if (adapterWithInterstitial != null) {
                    adapterWithInterstitial.destroy();
                    adapterWithInterstitial = null;
                }
                setInterstitialState(AdState.NOT_LOADED);
                break;
            case 3: // rewarded
                if (adapterWithRewarded != null) {
                    adapterWithRewarded.destroy();
                    adapterWithRewarded = null;
                }
                setRewardedState(AdState.NOT_LOADED);
                break;
            default:
                break;
        }
    }

    /**
     * Only debugPrint reads isDebug.
     */
    void enableDebug(boolean enable) {
        isDebug = enable;
    }

    /**
     * Logs at info level under the Messages.name tag, and only while debug is on.
     */
    private void debugPrint(String message) {
        if (isDebug) {
            Log.i(Messages.name, message);
        }
    }

    /**
     * Only LOADED passes; each refusal logs its reason when debug is on.
     */
    boolean confirmShowAd(AdState state) {
        if (!isInitialized()) {
            debugPrint(Messages.notInitialzied);
            return false;
        }
        if (state == AdState.SHOWING) {
            debugPrint(Messages.adIsAlreadyShowing);
            return false;
        } else if (state == AdState.LOADING) {
            debugPrint(Messages.adIsAlreadyLoading);
            return false;
        } else if (state != AdState.LOADED) {
            debugPrint(Messages.adIsNotLoadedYet);
            return false;
        }
        return true;
    }

    /**
     * Passes only for a state other than SHOWING, LOADED and LOADING, such as NOT_LOADED; LOADED
     * is refused without a log because loadAd handles it before calling this.
     */
    boolean confirmLoadAd(AdState state) {
        if (!isInitialized()) {
            debugPrint(Messages.notInitialzied);
            return false;
        }

        if (state == AdState.SHOWING) {
            debugPrint(Messages.adIsAlreadyShowing);
            return false;
        }

        if (state == AdState.LOADED) {
            return false;
        }

        if (state == AdState.LOADING) {
            debugPrint(Messages.adIsAlreadyLoading);
            return false;
        }

        return true;
    }

    /**
     * These setters do no checking; callers are responsible for keeping the state order.
     */
    void setInterstitialState(AdState state) {
        interstitialState = state;
    }

    void setRewardedState(AdState state) {
        rewardedState = state;
    }

    void setActiveInterstitialAdapter(YbiBaseMediationAdapter adapter) {
        adapterWithInterstitial = adapter;
    }

    void setActiveRewardedAdapter(YbiBaseMediationAdapter adapter) {
        adapterWithRewarded = adapter;
    }

    /**
     * An entry is deprecated when minVersion compares greater than oldVersion under GarreraVersion
     * ordering. The method returns true when the version is usable and logs an upgrade hint
     * otherwise; newVersion appears only in that message.
     */
    private boolean isNotDeprecatedVersion(String name, String newVersion, String minVersion, String oldVersion) {
        GarreraVersion latest = new GarreraVersion(newVersion);
        boolean isDeprecated = new GarreraVersion(minVersion).compareTo(new GarreraVersion(oldVersion)) > 0;
        if (isDeprecated)
            debugPrint("You use " + name + " " + oldVersion + " which is deprecated. Please upgrade to " + name + " " + latest.version);
        return !isDeprecated;
    }

    /**
     * Only logs, and only when newVersion compares greater than oldVersion; nothing is returned.
     */
    private void isNewVersionAvailable(String name, String newVersion, String oldVersion) {
        GarreraVersion latest = new GarreraVersion(newVersion);
        boolean isAvailable = latest.compareTo(new GarreraVersion(oldVersion)) > 0;
        if (isAvailable)
            debugPrint("You use " + name + " " + oldVersion + ". Please upgrade to " + name + " " + latest.version);
    }

    /**
     * Base for per-attempt listeners: it records the activity, the adapter and its index in
     * adapters so that a failure can move on to the next adapter.
     */
    class AdapterListener {
        final Activity activity;
        final int index;
        final YbiBaseMediationAdapter adapter;

        AdapterListener(Activity activity, int index, YbiBaseMediationAdapter adapter) {
            this.activity = activity;
            this.index = index;
            this.adapter = adapter;
        }

        /**
         * True when index is the final position, for example index 3 with four adapters; the show
         * path's -1 is never last while adapters is non-empty.
         */
        protected boolean isLastAdapter() {
            return adapters.size() - 1 == index;
        }
    }

    /**
     * Passes one adapter's interstitial callbacks on to SdkCore state and to the app's
     * interstitial listener.
     */
    class InterstitialAdapterListener extends AdapterListener implements YbiInterstitialAdapterListener {

        InterstitialAdapterListener(Activity activity, int index, YbiBaseMediationAdapter adapter) {
            super(activity, index, adapter);
        }

        @Override
        public void onInterstitialAdLoaded() {
            // The adapter is recorded before the state turns LOADED, so showAd has a target as
            // soon as it sees LOADED.
            setActiveInterstitialAdapter(adapter);
            setInterstitialState(AdState.LOADED);
            interstitialListener.onInterstitialLoaded();
        }

        @Override
        public void onInterstitialAdShown() {
            // showAd has already set SHOWING; this sets it again when the adapter reports display.
            setInterstitialState(AdState.SHOWING);
            interstitialListener.onInterstitialShown();
        }

        @Override
        public void onInterstitialAdClosed() {
            // Clearing the adapter and the state lets the next loadAd pass confirmLoadAd.
            setActiveInterstitialAdapter(null);
            setInterstitialState(AdState.NOT_LOADED);
            interstitialListener.onInterstitialClosed();
        }

        @Override
        public void onInterstitialAdLoadFailed(YbiException error) {
            // Only the last adapter's failure reaches the app, carrying that adapter's error;
            // earlier failures move on to index + 1 without telling the app.
            if (isLastAdapter()) {
                setActiveInterstitialAdapter(null);
                setInterstitialState(AdState.NOT_LOADED);
                interstitialListener.onInterstitialLoadFail(error.getValue());
            } else {
                loadInterstitial(activity, index + 1);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(YbiException error) {
            // A show failure drops the loaded ad, so the app must load again before the next show.
            setActiveInterstitialAdapter(null);
            setInterstitialState(AdState.NOT_LOADED);
            interstitialListener.onInterstitialShowFailed(error.getValue());
        }

    }

    /**
     * Rewarded counterpart of InterstitialAdapterListener, with an extra finished callback.
     */
    class RewardedAdapterListener extends AdapterListener implements YbiRewardedAdapterListener {

        RewardedAdapterListener(Activity activity, int index, YbiBaseMediationAdapter adapter) {
            super(activity, index, adapter);
        }

        @Override
        public void onRewardedAdLoaded() {
            // Recording the adapter before LOADED gives showAd its target, as in the interstitial
            // listener.
            setActiveRewardedAdapter(adapter);
            setRewardedState(AdState.LOADED);
            rewardedListener.onRewardedLoaded();
        }

        @Override
        public void onRewardedAdShown() {
            // The active adapter is cleared at display here, while the state stays SHOWING until
            // close or show failure.
            setActiveRewardedAdapter(null);
            setRewardedState(AdState.SHOWING);
            rewardedListener.onRewardedShown();
        }

        @Override
        public void onRewardedAdFinished() {
            // Only forwards the event; onRewardedAdClosed resets the state.
            rewardedListener.onRewardedFinished();
        }

        @Override
        public void onRewardedAdClosed() {
            setActiveRewardedAdapter(null);
            setRewardedState(AdState.NOT_LOADED);
            rewardedListener.onRewardedClosed();
        }

        @Override
        public void onRewardedAdLoadFailed(YbiException error) {
            // Like the interstitial path: the last adapter reports to the app, and any earlier one
            // hands off to index + 1.
            if (isLastAdapter()) {
                setActiveRewardedAdapter(null);
                setRewardedState(AdState.NOT_LOADED);
                rewardedListener.onRewardedLoadFail(error.getValue());
            } else {
                loadRewarded(activity, index + 1);
            }
        }

        @Override
        public void onRewardedAdShowFailed(YbiException error) {
            // A show failure discards the loaded rewarded ad, so a new load is needed before
            // showing again.
            setActiveRewardedAdapter(null);
            setRewardedState(AdState.NOT_LOADED);
            rewardedListener.onRewardedShowFailed(error.getValue());
        }
    }
}
