/*
 * Drives one ad placement through a waterfall of mediation adapters held by the WaterfallManager
 * singleton, while subclasses supply the format-specific load, show and destroy steps. load resets
 * the controller, stores the activity, sets LOADING and asks the adapter at waterfallIndex to
 * load, initializing that adapter through InitCallback first when needed. Adapter callbacks then
 * move the shared state. A load failure advances waterfallIndex and retries until the last
 * adapter. A success marks the ad LOADED unless applyMediationInfo registers a pending request
 * instead. Show, close and show failure move the state to SHOWING or back to NOT_LOADED. Tracking
 * hooks forward to EventsService with request ids taken from response info or from the payload.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.EventsService;
import dortanex.tech.analytics.ISAnalyticService;
import dortanex.tech.core.AdCallback;
import dortanex.tech.core.AdPayload;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticPayload;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Implements both the analytics hooks and the adapter listener, so adapters report load, show and
 * click results straight back to this controller.
 */
public abstract class BaseMediationAdController implements AnalyticTracker, UnfiledAdapterListener {

    @NonNull
    private final ISAnalyticService analyticService = new ISAnalyticService();
    @NonNull
    private final String placementName;
    @NonNull
    private EventsService eventsService = new EventsService();
    /**
     * Set through setLoadParams before load. initEvents reads its publisherID and CABINET entries
     * as Strings, and getResponseInfo merges it over responseInfo.
     */
    @NonNull
    private HashMap<String, Object> loadParams = new HashMap<>();

    /**
     * Replaced, not merged, when the adapter matched by isDortanexAdapter fails a load, and
     * emptied by resetState.
     */
    @NonNull
    private HashMap<String, Object> responseInfo = new HashMap<>();

    @NonNull
    private HashMap<String, Object> extras = new HashMap<>();

    /**
     * Held weakly so the controller does not keep the activity alive. Once the activity is
     * collected, get returns null and the retry path loads with a null activity.
     */
    @Nullable
    protected WeakReference<Activity> activityRef;

    private boolean showing = false;
    private boolean destroyed = false;

    /**
     * Position in WaterfallManager's adapter list. getAdapter looks it up on every call, so all
     * adapter work follows the current index, and resetState returns it to 0.
     */
    private int waterfallIndex = 0;
    @Nullable
    protected AdCallback callback;
    /**
     * Moves from NOT_LOADED to LOADING in load, to LOADED in markLoaded, to SHOWING in show or
     * onAdShown, and back to NOT_LOADED on every resetState.
     */
    @NonNull
    private AdState state = AdState.NOT_LOADED;

    public BaseMediationAdController(@NonNull String placementName) {
        this.placementName = placementName;
        analyticService.setPlacementName(placementName);
    }

    // Static accessors for the controller's private state.
    public static boolean isShowing(BaseMediationAdController controller) {
        return controller.showing;
    }

    public static boolean isDestroyed(BaseMediationAdController controller) {
        return controller.destroyed;
    }

    /**
     * Returns the stored map itself, so changes made by the caller alter this controller's extras.
     */
    public static HashMap getExtras(BaseMediationAdController controller) {
        return controller.extras;
    }

    /**
     * When an adapter exists but the ad is not LOADED, nothing happens: a show during LOADING or
     * SHOWING is ignored and no failure is reported.
     */
    public void show(@Nullable Activity activity) {
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            // The state is reset before onAdShowFailed reports the failure.
            resetState();
            String msg = "Can not show ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" + WaterfallManager.getInstance().getAdapters().size();
            onAdShowFailed(new AdException(1, msg));
            return;
        }
        if (isLoaded()) {
            setState(AdState.SHOWING);
            doShow(activity, adapter);
        }
    }

    public abstract void doShow(@Nullable Activity activity, @NonNull UnfiledMediationAdapter adapter);

    public boolean isShowing() {
        return showing;
    }

    public void markLoaded() {
        setState(AdState.LOADED);
    }

    public boolean isLoading() {
        return state == AdState.LOADING;
    }

    private void initEvents(Context context) {
        eventsService = new EventsService(context);
        eventsService.setPublisherID(((String) loadParams.get("publisherID")));
        eventsService.setPlacementName(placementName);
        eventsService.setCabinetName((String) loadParams.get("CABINET"));
        eventsService.setAdFormat(getAdFormat());
    }

    /**
     * Checks whichever adapter waterfallIndex points at right now, by its formatted class name,
     * and answers false when that index has no adapter.
     */
    private boolean isDortanexAdapter() {
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        return Objects.equals(SdkUtils.getFormattedClassName(adapter.getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    /**
     * Serves the retry after a failed load, which has no activity argument. Only a ref that was
     * never set fails here; a cleared ref passes null on to initAndLoad.
     */
    private void loadFromActivityRef() {
        if (activityRef == null) {
            Log.e(getLogTag(), "Can not load ad from active adapter. activity == null");
            onAdLoadFailed(new AdException(1, "Can not load ad from active adapter. activity == null"));
            return;
        }
        Activity activity = activityRef.get();
        initAndLoad(activity);
    }

    /**
     * A missing adapter goes through onAdLoadFailed, which moves to the next index or resets if
     * this was the last, so a gap in the list does not end the waterfall early.
     */
    private void initAndLoad(@Nullable Activity activity) {
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            String msg = "Can not load ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" + WaterfallManager.getInstance().getAdapters().size();
            onAdLoadFailed(new AdException(1, msg));
            return;
        }
        if (adapter.isInitialized()) {
            doLoad(activity, adapter);
        } else {
            // The adapter is not loaded directly in this branch. Initialization goes through
            // WaterfallManager with an InitCallback that receives this controller, the activity
            // and the adapter.
            AdapterInitializationParameters initParams = createInitParams(getAdapter());

            WaterfallManager.getInstance().initAdapter(activity, initParams, waterfallIndex, new InitCallback(this, activity, adapter));
        }
    }

    public abstract void doLoad(@Nullable Activity activity, @NonNull UnfiledMediationAdapter adapter);

    private void incrementWaterfallIndex() {
        setWaterfallIndex(waterfallIndex + 1);
    }

    /**
     * For example, with 3 adapters the last index is 2. An index past it, as with no adapters,
     * counts as last too.
     */
    private boolean isLastWaterfallIndex(int waterfallIndex) {
        return (WaterfallManager.getInstance().getAdapters().size() - 1) <= waterfallIndex;
    }

    /**
     * Leaves the showing and destroyed flags, loadParams, extras, activityRef and callback
     * untouched. Only the waterfall position, state, response info and analytics return to their
     * start.
     */
    private void resetState() {
        setWaterfallIndex(0);
        setState(AdState.NOT_LOADED);
        setResponseInfo(new HashMap<>());
        analyticService.reset();
    }

    private void setResponseInfo(@NonNull HashMap<String, Object> responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setExtras(@NonNull HashMap<String, Object> extras) {
        this.extras = extras;
    }

    private void setWaterfallIndex(int waterfallIndex) {
        this.waterfallIndex = waterfallIndex;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * An already LOADED ad makes load return without a new request. Any other state, LOADING
     * included, starts over from index 0 with fresh response info.
     */
    public void load(@Nullable Activity activity) {
        if (state == AdState.LOADED) {
            markLoaded();
            return;
        }
        resetState();
        // initEvents runs after resetState and reads loadParams, so setLoadParams must come before
        // load for publisherID and CABINET to reach the events.
        initEvents(activity);
        setActivity(activity);
        setState(AdState.LOADING);

        initAndLoad(activity);
    }

    /**
     * When the network name contains the checked marker, the ad is not marked loaded here. A
     * request built from this controller is registered with the analytics service instead, and the
     * state stays LOADING.
     */
    private void applyMediationInfo(MediationInfo mediationInfo) {
        analyticService.setMediationInfo(mediationInfo);
        if (mediationInfo.getNetworkName().contains("IronSource")) {
            analyticService.registerRequest(new IronSourceRequest(this));
            return;
        }
        markLoaded();
    }

    private void setState(@NonNull AdState nf) {
        state = nf;
    }

    public abstract String getLogTag();

    @NonNull
    public abstract String getAdFormat();

    @Nullable
    public UnfiledMediationAdapter getAdapter() {
        return WaterfallManager.getInstance().getAdapter(waterfallIndex);
    }

    /**
     * Builds a new map on each call. loadParams is copied last, so it wins on a shared key:
     * responseInfo {requestID=a} with loadParams {requestID=b} gives requestID=b.
     */
    @NonNull
    public HashMap<String, Object> getResponseInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.putAll(responseInfo);
        info.putAll(loadParams);
        return info;
    }

    public boolean isLoaded() {
        switch (state) {
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    @NonNull
    public AdState getState() {
        return state;
    }

    public void setCallback(@NonNull AdCallback callback) {
        this.callback = callback;
    }

    /**
     * True only for NOT_LOADED and LOADED. load does not consult it, so a caller that must not
     * restart a LOADING waterfall has to check it first.
     */
    public boolean canLoad() {
        switch (state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    /**
     * With a null message, rootMessage "timeout" and an adapter whose short name is "Net", the
     * result is "Root: timeout. Adapter: Net". A message "x" gives "x. Root: timeout. Adapter:
     * Net".
     */
    public String formatAdapterMessage(@Nullable String message, @NonNull String rootMessage) {
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            if (message == null) {
                return "Root: ".concat(rootMessage).concat(". Adapter: null");
            } else {
                return message.concat(". Root: ").concat(rootMessage).concat(". Adapter: null");
            }
        }
        if (message == null) {
            return "Root: ".concat(rootMessage).concat(". Adapter: ").concat(adapter.getShortName());
        } else {
            return message.concat(". Root: ").concat(rootMessage).concat(". Adapter: ").concat(adapter.getShortName());
        }
    }

    public void setLoadParams(@NonNull HashMap<String, Object> loadParams) {
        this.loadParams = loadParams;
    }

    /**
     * Casts the merged value, so a non-String under requestID throws ClassCastException, and a
     * missing key gives null.
     */
    @Nullable
    public String getRequestId() {
        return (String) getResponseInfo().get("requestID");
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * The adapter is destroyed before resetState, because resetState moves the index to 0 and
     * getAdapter would then name the first adapter. The destroyed flag is not set here.
     */
    public void destroy() {
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            String msg = "Can not destroy ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" + WaterfallManager.getInstance().getAdapters().size();
            Log.e(getLogTag(), msg);
        } else {
            doDestroy(adapter);
        }
        resetState();
    }

    public abstract void doDestroy(@NonNull UnfiledMediationAdapter adapter);

    /**
     * No event is made when the current index has no adapter. The adapter's short name is passed
     * to makeEvent as the placement.
     */
    public void trackEvent(@NonNull String eventTag, @NonNull AnalyticPayload payload, @NonNull String message) {
        String adapterPlacement;
        UnfiledMediationAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        adapterPlacement = adapter.getShortName();

        // The dortanex adapter supplies its own request ids in the payload. Other adapters get the
        // ids stored in response info.
        AnalyticPayload payload2 = new AnalyticPayload(isDortanexAdapter() ? payload.requestID : getRequestId(), isDortanexAdapter() ? payload.drumRequestID : getDrumRequestId());
        eventsService.makeEvent(eventTag, payload2, message, adapterPlacement);
    }

    @Nullable
    public String getDrumRequestId() {
        return (String) getResponseInfo().get("drumRequestID");
    }

    public AdPayload createPayload() {
        return new AdPayload(placementName);
    }

    public AdapterInitializationParameters createInitParams(UnfiledMediationAdapter adapter) {
        return new AdapterInitParams(this, adapter);
    }

    @Override
    public void onTrackLoadStart(@NonNull AnalyticPayload payload) {
        trackEvent("ad_start_load", payload, "");
    }

    @Override
    public void onTrackAdLoaded(@NonNull AnalyticPayload payload) {
        trackEvent("ad_loaded", payload, "");
    }

    @Override
    public void onTrackAdLoadFailed(@NonNull AnalyticPayload payload, @NonNull AdException error) {
        trackEvent("ad_load_failed", payload, error.toJSONString());
    }

    @Override
    public void onTrackAdShown(@NonNull AnalyticPayload payload) {
        trackEvent("ad_shown", payload, "");
    }

    @Override
    public void onTrackAdShowFailed(@NonNull AnalyticPayload payload, @NonNull AdException error) {
        trackEvent("ad_show_failed", payload, error.toJSONString());
    }

    @Override
    public void onTrackAdClicked(@NonNull AnalyticPayload payload) {
        trackEvent("ad_clicked", payload, "");
    }

    @NonNull
    public abstract AdapterParameters createAdapterParams(@NonNull UnfiledMediationAdapter adapter);

    /**
     * Runs when the last adapter in the waterfall fails. This base version ignores the error and
     * only resets.
     */
    public void resetOnError(AdException adException) {
        resetState();
    }

    @Override
    public void onAdLoaded(@NonNull final MediationInfo info) {
        applyMediationInfo(info);
    }

    @Override
    public void onAdLoadFailed(@NonNull final AdException error) {
        // Only the dortanex adapter carries response info on its error. It replaces the stored info
        // so that getRequestId reflects that failed request before the next adapter is tried.
        if (isDortanexAdapter()) {
            setResponseInfo(error.getExternalInfo());
            analyticService.setRequestID(getRequestId());
        }
        // A failure at the last index ends the waterfall. Otherwise the next adapter is tried with
        // the stored activity.
        if (isLastWaterfallIndex(waterfallIndex)) {
            resetOnError(error);
            return;
        }
        incrementWaterfallIndex();
        loadFromActivityRef();
    }

    @Override
    public void onAdShown(@NonNull final MediationInfo info) {
        setState(AdState.SHOWING);
        analyticService.trackView();
    }

    @Override
    public void onClicked(@NonNull final MediationInfo info) {
        analyticService.trackClick();
    }

    /**
     * Closing returns the controller to NOT_LOADED at index 0, so canLoad is true again and a new
     * load is needed before the next show.
     */
    @Override
    public void onAdClosed() {
        resetState();
    }

    @Override
    public void onAdShowFailed(@NonNull final AdException error) {
        // A failure ends the show as a close does, SHOWING included, so the next ad can load.
        resetState();
    }

}
