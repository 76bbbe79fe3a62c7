/*
 * Acts as the single entry point that keeps one mediation waterfall per ad unit ID for each of
 * three ad types (1 interstitial, 2 banner, 3 rewarded) and routes load, show, state-query and
 * destroy calls to it. loadAd creates a unit's waterfall on first use and then, on every load,
 * sets its request parameters, listener, consent, metadata and debug flag from the manager's
 * shared state. A publisher ID is what counts as initialization: initialize2 checks it and fires
 * an asynchronous HTTP request whose callback receives this manager. canLoadAd is the only query
 * that requires that ID; the show and destroy calls only find waterfalls that loadAd already
 * created.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.mediation.BannerWaterfall;
import dortanex.tech.core.mediation.InterstitialWaterfall;
import dortanex.tech.core.mediation.RewardedWaterfall;
import dortanex.tech.core.mediation.Waterfall;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

public final class AdManager {
    /**
     * Lazily created on the first getInstance call and reused afterwards, so every caller shares
     * the same maps, listeners and settings.
     */
    private static AdManager instance;
    private static final String TAG = "dortanex-core";
    /**
     * Merged into the request parameters of every load, after the built-in keys, and the "CABINET"
     * entry is also handed to UnexpectedErrorService.
     */
    private final HashMap<String, String> customParams = new HashMap<>();
    /**
     * The same map is passed to each waterfall on every load, so entries set later reach a
     * waterfall on its next load.
     */
    private final HashMap<String, String> metaData = new HashMap<>();
    /**
     * Each of the three maps is keyed by unit ID, so one unit ID has at most one waterfall per ad
     * type, and the same ID may exist under different types.
     */
    private final HashMap<String, BannerWaterfall> bannerWaterfalls = new HashMap<>();
    private final HashMap<String, InterstitialWaterfall> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, RewardedWaterfall> rewardedWaterfalls = new HashMap<>();
    /**
     * Null until updatePublisherId runs; isInitialized and canLoadAd treat null as not
     * initialized.
     */
    @Nullable
    private String publisherId;
    private boolean debugMode = false;
    @Nullable
    private BannerConfig bannerConfig;
    /**
     * Starts as an adapter so the value set on a waterfall is never null; a replacement applies
     * from each waterfall's next loadAd.
     */
    @NonNull
    private InterstitialListener interstitialListener = new InterstitialListenerAdapter();
    @NonNull
    private RewardedListener rewardedListener = new RewardedListenerAdapter();
    @NonNull
    private BannerListener2 bannerListener = new BannerListenerAdapter();
    /**
     * Copied into a waterfall only by configureWaterfall during loadAd, so a change does not reach
     * waterfalls until they load again.
     */
    private boolean userConsent = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isUserConsent() {
        return userConsent;
    }

    /**
     * Builds a fresh map on each call, in this order: the publisher ID, then the unit ID under the
     * type-specific key, then all custom params. For example, ID "p1", type "coreBannerUnitId",
     * unit "b1" and custom {CABINET=c} give {publisherID=p1, coreBannerUnitId=b1, CABINET=c}. A
     * custom param named "publisherID" or like the type key would overwrite the built-in value
     * because putAll runs last.
     */
    private HashMap<String, String> buildRequestParams(String type, String unitId) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("publisherID", publisherId);
        requestParams.put(type, unitId);
        requestParams.putAll(customParams);
        return requestParams;
    }

    /**
     * Copies the current consent, metadata and debug settings onto the waterfall; called on every
     * load, so the latest values apply each time.
     */
    private <T extends Waterfall, U extends WaterfallListener> void configureWaterfall(@NonNull T waterfall) {
        waterfall.setUserConsent(userConsent);
        waterfall.setMetaData(metaData);
        waterfall.setDebugMode(debugMode);
    }

    private void destroyInterstitialWaterfall(@NonNull String unitId) {
        interstitialWaterfalls.remove(unitId);
        Log.i(TAG, "Destroyed interstitial waterfall with ID ".concat(unitId));
    }

    private void createInterstitialWaterfall(@NonNull String unitId) {
        // Replaces any existing entry for the ID without destroying it, so callers check
        // containsKey first.
        interstitialWaterfalls.put(unitId, new InterstitialWaterfall(unitId));
        Log.i(TAG, "Created new interstitial waterfall with ID ".concat(unitId));
    }


    @Nullable
    private InterstitialWaterfall getInterstitialWaterfall(@NonNull String unitId) {
        if (interstitialWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Got existed interstitial watefall with ID ".concat(unitId));
            return interstitialWaterfalls.get(unitId);
        }
        Log.i(TAG, "Can not find interstitial waterfall with ID ".concat(unitId));

        return null;
    }

    @NonNull
    private InterstitialWaterfall getOrCreateInterstitialWaterfall(@NonNull String unitId) {
        // Both paths end in a lookup that cannot return null, because the entry either existed or
        // was just put, so requireNonNull never throws here.
        if (interstitialWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Interstitial waterfall with ID ".concat(unitId).concat(" is already created."));
            return Objects.requireNonNull(getInterstitialWaterfall(unitId));
        }
        createInterstitialWaterfall(unitId);
        return Objects.requireNonNull(getInterstitialWaterfall(unitId));
    }

    private void destroyBannerWaterfall(@NonNull String unitId) {
        bannerWaterfalls.remove(unitId);
        Log.i(TAG, "Destroyed banner waterfall with ID ".concat(unitId));
    }

    private void createBannerWaterfall(@NonNull String unitId) {
        // The banner config reference current at creation is passed in; a later setBannerConfig
        // does not reach waterfalls that already exist.
        bannerWaterfalls.put(unitId, new BannerWaterfall(unitId, bannerConfig));
        Log.i(TAG, "Created new banner waterfall with ID ".concat(unitId));
    }

    @Nullable
    private BannerWaterfall getBannerWaterfall(@NonNull String unitId) {
        if (bannerWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Got existed banner watefall with ID ".concat(unitId));
            return bannerWaterfalls.get(unitId);
        }
        Log.i(TAG, "Can not find banner waterfall with ID ".concat(unitId));
        return null;
    }

    private void destroyRewardedWaterfall(@NonNull String unitId) {
        rewardedWaterfalls.remove(unitId);
        Log.i(TAG, "Destroyed rewarded waterfall with ID ".concat(unitId));
    }

    private void createRewardedWaterfall(@NonNull String unitId) {
        rewardedWaterfalls.put(unitId, new RewardedWaterfall(unitId));
        Log.i(TAG, "Created new rewarded waterfall with ID ".concat(unitId));
    }

    private @Nullable RewardedWaterfall getRewardedWaterfall(@NonNull String unitId) {
        if (rewardedWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Got existed rewarded watefall with ID ".concat(unitId));
            return rewardedWaterfalls.get(unitId);
        }
        Log.i(TAG, "Can not find rewarded waterfall with ID ".concat(unitId));

        return null;
    }

    @NonNull
    private RewardedWaterfall getOrCreateRewardedWaterfall(@NonNull String unitId) {
        if (rewardedWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Rewarded waterfall with ID ".concat(unitId).concat(" is already created."));
            return Objects.requireNonNull(getRewardedWaterfall(unitId));
        }
        createRewardedWaterfall(unitId);
        return Objects.requireNonNull(getRewardedWaterfall(unitId));
    }

    @NonNull
    private BannerWaterfall getOrCreateBannerWaterfall(@NonNull String unitId) {
        // Same pattern as the interstitial variant: reuse the entry or create it, then look it up
        // again.
        if (bannerWaterfalls.containsKey(unitId)) {
            Log.i(TAG, "Banner waterfall with ID ".concat(unitId).concat(" is already created."));
            return Objects.requireNonNull(getBannerWaterfall(unitId));

        }
        createBannerWaterfall(unitId);
        return Objects.requireNonNull(getBannerWaterfall(unitId));

    }

    public boolean isPublisherId(String publisherId) {
        // Objects.equals makes the check null-safe, so passing null returns true while the manager
        // is not initialized.
        return Objects.equals(publisherId, this.publisherId);
    }

    public void setCustomParam(String key, String value) {
        // Stored before logging; String.concat throws NullPointerException on a null key or value,
        // and by then the entry is already in the map.
        customParams.put(key, value);
        Log.i(TAG, "Setted custom params key: ".concat(key).concat(". value: ".concat(value)));
    }

    public void setMetaData(String key, String value) {
        // Same null behaviour as setCustomParam: the entry is stored before concat can throw.
        metaData.put(key, value);
        Log.i(TAG, "Setted meta data. key: ".concat(key).concat(". value: ".concat(value)));
    }

    public void setUserConsent(boolean consent) {
        Log.i(TAG, "Setted user consent — " + consent);
        this.userConsent = consent;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        Log.i(TAG, "Debug mode enabled — " + debugMode);
    }

    public void loadAd(@Nullable Activity context, int adType, @NonNull String unitId) {
        // Runs before the type switch, so the error service gets the activity, the current
        // publisher ID (null if never set) and the "CABINET" param even when adType matches no
        // case.
        UnexpectedErrorService.getInstance()
                .initialize(
                        context,
                        publisherId,
                        customParams.get("CABINET")
                );
        switch (adType) {
            case 1: { // interstitial
                Log.i(TAG, "Prepare to load ad from interstitial waterfall with ID ".concat(unitId));
                // A first load for this unit creates the waterfall here; later loads reuse it, and
                // canLoad on it decides whether the load proceeds.
                InterstitialWaterfall waterfall = getOrCreateInterstitialWaterfall(unitId);
                if (waterfall.canLoad()) {
                    // Parameters, listener and settings are applied only when the waterfall can
                    // load, and before load, so the load uses this call's values.
                    waterfall.setRequestParams(buildRequestParams("coreInterstitialUnitId", unitId));
                    waterfall.setListener(interstitialListener);
                    configureWaterfall(waterfall);
                    waterfall.load(context);
                } else {
                    Log.i(TAG, "Can not load ad from interstitial waterfall with ID ".concat(unitId).concat(". State: " + waterfall.getState()));
                }
                break;
            }
            case 2: { // banner
                Log.i(TAG, "Prepare to load ad from banner waterfall with ID ".concat(unitId));
                // The banner path is the same as the interstitial path, except for the request key
                // and the listener.
                BannerWaterfall waterfall = getOrCreateBannerWaterfall(unitId);
                if (waterfall.canLoad()) {
                    waterfall.setRequestParams(buildRequestParams("coreBannerUnitId", unitId));
                    waterfall.setListener(bannerListener);
                    configureWaterfall(waterfall);
                    waterfall.load(context);
                } else {
                    Log.i(TAG, "Can not load ad from banner waterfall with ID ".concat(unitId).concat(". State: " + waterfall.getState()));
                }
                break;
            }
            case 3: { // rewarded
                Log.i(TAG, "Prepare to load ad from rewarded waterfall with ID ".concat(unitId));
                // The rewarded path is likewise the same apart from the key and listener; an
                // adType other than 1, 2 or 3 falls through the switch and does nothing.
                RewardedWaterfall waterfall = getOrCreateRewardedWaterfall(unitId);
                if (waterfall.canLoad()) {
                    waterfall.setRequestParams(buildRequestParams("coreRewardedUnitId", unitId));
                    waterfall.setListener(rewardedListener);
                    configureWaterfall(waterfall);
                    waterfall.load(context);
                } else {
                    Log.i(TAG, "Can not load ad from rewarded waterfall waterfall with ID ".concat(unitId).concat(". State: " + waterfall.getState()));
                }
                break;
            }

        }
    }

    public boolean canLoadAd(int adType, String unitId) {
        // The only state check in the class that requires a publisher ID; loadAd and showAd do not
        // call it.
        if (!isInitialized()) {
            Log.i(TAG, "Can not load ads. SDK is not initialzied");
            return false;
        }
        // Written for the interstitial case; the other cases swap the word with replace to reuse
        // the same message.
        String log = "Check can load ad from interstitial waterfall with ID ".concat(unitId);
        switch (adType) {
            case 3: { // rewarded
                RewardedWaterfall waterfall = getRewardedWaterfall(unitId);
                // A unit with no waterfall yet counts as loadable, because loadAd would create
                // one; false is returned only when an existing waterfall refuses.
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — false");
                    return false;
                } else {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — true");

                    return true;
                }
            }
            case 1: { // interstitial
                InterstitialWaterfall waterfall = getInterstitialWaterfall(unitId);
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(TAG, log + " — false");
                    return false;
                } else {
                    Log.i(TAG, log + " — true");

                    return true;
                }
            }

            case 2: { // banner
                BannerWaterfall waterfall = getBannerWaterfall(unitId);
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — false");
                    return false;
                } else {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — true");

                    return true;
                }
            }

            default:
                Log.i(TAG, "Can not load ads. Undefined ad type — " + adType);
                return false;
        }
    }

    /**
     * Unlike canLoadAd, this does not check initialization, and a unit with no waterfall yields
     * false because there is nothing to show.
     */
    public boolean canShowAd(int adType, String unitId) {
        String log = "Check can show ad from interstitial waterfall with ID ".concat(unitId);
        switch (adType) {
            case 3: { // rewarded
                RewardedWaterfall waterfall = getRewardedWaterfall(unitId);
                if (waterfall != null && waterfall.canShow()) {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — true");

                    return true;
                } else {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — false");

                    return false;
                }
            }
            case 1: { // interstitial
                InterstitialWaterfall waterfall = getInterstitialWaterfall(unitId);
                if (waterfall != null && waterfall.canShow()) {
                    Log.i(TAG, log + " — true");

                    return true;
                } else {
                    Log.i(TAG, log + " — false");

                    return false;
                }
            }
            case 2: { // banner
                BannerWaterfall waterfall = getBannerWaterfall(unitId);
                if (waterfall != null && waterfall.canShow()) {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — true");

                    return true;
                } else {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — false");

                    return false;
                }
            }

            // Unknown ad types return false without logging.
            default:
                return false;
        }
    }

    public void showAd(@Nullable Activity context, int adType, @NonNull String unitId) {
        switch (adType) {
            case 1: { // interstitial
                Log.i(TAG, "Prepare to show ad from interstitial waterfall with ID ".concat(unitId));
                // show uses only an existing waterfall and never creates one, so a unit must have
                // gone through loadAd first.
                InterstitialWaterfall waterfall = getInterstitialWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.show(context);
                } else {
                    Log.i(TAG, "Can not show ad from interstitial waterfall with ID ".concat(unitId).concat(". watefall == null"));
                }
                break;
            }
            case 2: { // banner
                Log.i(TAG, "Prepare to show ad from banner waterfall with ID ".concat(unitId));
                BannerWaterfall waterfall = getBannerWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.show(context);
                } else {
                    Log.i(TAG, "Can not show ad from banner waterfall with ID ".concat(unitId).concat(". watefall == null"));
                }
                break;
            }
            case 3: { // rewarded
                Log.i(TAG, "Prepare to show ad from rewarded waterfall with ID ".concat(unitId));
                RewardedWaterfall waterfall = getRewardedWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.show(context);
                } else {
                    Log.i(TAG, "Can not show ad from rewarded waterfall with ID ".concat(unitId).concat(". watefall == null"));
                }
                break;
            }
        }
    }

    /**
     * Private, so outside code sets the ID through the static updatePublisherId; setting it is
     * what makes isInitialized return true.
     */
    private void setPublisherId(@NonNull String publisherId) {
        this.publisherId = publisherId;
        Log.i(TAG, "Setted publisher ID ".concat(publisherId));
    }

    // Sets the publisher ID on the given manager from outside this class.
    public static void updatePublisherId(AdManager manager, String publisherId) {
        // Delegates to the private setter on the given instance; a null manager throws
        // NullPointerException.
        manager.setPublisherId(publisherId);
    }

    public void destroyWaterfall(int adType, String unitId) {
        switch (adType) {
            case 1: { // interstitial
                // The waterfall's own destroy runs before its map entry is removed, so a later
                // loadAd for the same ID builds a fresh one.
                InterstitialWaterfall waterfall = getInterstitialWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.destroy();
                    destroyInterstitialWaterfall(unitId);
                } else {
                    Log.i(TAG, "Can not destroy interstitial waterfall with ID ".concat(unitId).concat(". Does not exist"));
                }
                break;
            }
            case 2: { // banner
                BannerWaterfall waterfall = getBannerWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.destroy();
                    destroyBannerWaterfall(unitId);
                } else {
                    Log.i(TAG, "Can not destroy banner waterfall with ID ".concat(unitId).concat(". Does not exist"));
                }
                break;
            }
            case 3: { // rewarded
                RewardedWaterfall waterfall = getRewardedWaterfall(unitId);
                if (waterfall != null) {
                    waterfall.destroy();
                    destroyRewardedWaterfall(unitId);
                } else {
                    Log.i(TAG, "Can not destroy rewarded waterfall with ID ".concat(unitId).concat(". Does not exist"));
                }
                break;
            }
        }
    }

    /**
     * Like destroyWaterfall, this calls destroy() on each waterfall of the type before dropping
     * the map entries, and unknown types are ignored.
     */
    public void destroyAllWaterfalls(int adType) {
        // An adType other than 1, 2 or 3 matches no case and nothing is destroyed.
        switch (adType) {
            case 1: // interstitial
                Log.i(TAG, "Destroyed all interstitial waterfalls");

                // Iterates the live values view, so destroy() must not add or remove entries in
                // this map during the loop, or HashMap iteration fails.
                for (InterstitialWaterfall waterfall : interstitialWaterfalls.values()) {
                    waterfall.destroy();
                }
                // The map is cleared only after every waterfall has been destroyed.
                interstitialWaterfalls.clear();
                break;
            case 2: // banner
                Log.i(TAG, "Destroyed all banner waterfalls");

                for (BannerWaterfall waterfall : bannerWaterfalls.values()) {
                    waterfall.destroy();
                }
                bannerWaterfalls.clear();
                break;
            case 3: // rewarded
                Log.i(TAG, "Destroyed all rewarded waterfalls");

                for (RewardedWaterfall waterfall : rewardedWaterfalls.values()) {
                    waterfall.destroy();
                }
                rewardedWaterfalls.clear();
                break;
        }
    }

    /**
     * True once any publisher ID is set; initialize2 also compares the value to detect a changed
     * ID.
     */
    public boolean isInitialized() {
        return (publisherId != null);
    }

    @NonNull
    private OkHttpClient createHttpClient() {
        // A new client per call, limited to the COMPATIBLE_TLS connection spec, with 10-second
        // connect, write and read timeouts.
        return new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public boolean isAdLoading(int adType, String unitId) {
        String log = "Check is ad loading now from interstitial waterfall with ID ".concat(unitId);
        switch (adType) {
            case 1: { // interstitial
                InterstitialWaterfall waterfall = getInterstitialWaterfall(unitId);
                // A unit with no waterfall reports false, as does any ad type other than 1, 2 or
                // 3.
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(TAG, log + " — true");
                    return true;
                } else {
                    Log.i(TAG, log + " — false");
                    return false;
                }
            }
            case 2: { // banner
                BannerWaterfall waterfall = getBannerWaterfall(unitId);
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — true");
                    return true;
                } else {
                    Log.i(TAG, log.replace("interstitial", "banner") + " — false");
                    return false;
                }
            }
            case 3: { // rewarded
                RewardedWaterfall waterfall = getRewardedWaterfall(unitId);
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — true");
                    return true;
                } else {
                    Log.i(TAG, log.replace("interstitial", "rewarded") + " — false");
                    return false;
                }
            }
            default:
                Log.i(TAG, "Can not check loading ads. Undefined ad type — " + adType);
                return false;
        }

    }

    /**
     * Replaces the listener used from the next interstitial loadAd on; waterfalls keep the one
     * they got until they load again.
     */
    public void setInterstitialListener(@NonNull InterstitialListener interstitialListener) {
        Log.i(TAG, "Setted interstitial listener");
        this.interstitialListener = interstitialListener;
    }

    public void setRewardedListener(@NonNull RewardedListener rewardedListener) {
        Log.i(TAG, "Setted rewarded listener");
        this.rewardedListener = rewardedListener;
    }

    public void setBannerListener(@NonNull BannerListener2 bannerListener) {
        Log.i(TAG, "Setted banner listener");
        this.bannerListener = bannerListener;
    }

    /**
     * No null check; a null value is passed to banner waterfalls created afterwards.
     */
    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public String getVersion() {
        // A fixed string, used here in the already-initialized log message.
        return "1.6.0";
    }

    public void initialize2(@NonNull String publisherId, @NonNull InitializationListener initializationListener) {
        // An empty ID fails at once with code 10 and no network call; the listener is called on
        // the caller's thread.
        if (publisherId.isEmpty()) {
            final String message = "SDK not initialized. You must set publisherID from your account.";
            Log.e(TAG, message);
            initializationListener.onInitializeFailed(new AdException(
                    10,
                    message));
        } else if (!isInitialized() || !publisherId.equals(this.publisherId)) {
            // The base address is decoded from a Base64 constant on each call and the versions
            // path is appended.
            String INIT_URL = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT)) + "/api/versions2.json";
            OkHttpClient httpClient = createHttpClient();
            Request request = new Request.Builder()
                    .url(INIT_URL)
                    .get()
                    .build();
            // The error service is started with the new ID before the request is queued, without
            // the activity that loadAd passes.
            UnexpectedErrorService.getInstance().initialize(publisherId, customParams.get("CABINET"));
            // enqueue returns at once; the outcome reaches the listener through
            // InitializationCallback, which is given this manager, the listener and the requested
            // ID.
            httpClient.newCall(request).enqueue(new InitializationCallback(this, initializationListener, publisherId));
        } else {
            // Same ID as the one already stored: success is reported at once and no request is
            // made.
            Log.i(TAG, "SDK already initialized (" + getVersion() + ")");
            initializationListener.onInitializeSuccess();
        }
    }
}
