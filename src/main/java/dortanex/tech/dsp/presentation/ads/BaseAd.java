/*
 * Base for fullscreen ad formats: it tracks one ad's lifecycle state, builds an AdRequest from
 * app, device and optional location data, posts it as JSON over its own OkHttp client, wraps
 * returned ad HTML in a page template, and relays lifecycle and analytics events to an optional
 * listener and reporter on the activity's UI thread. loadAd starts a callback chain through
 * loadLayout, and the callbacks it builds continue through startLocationLoad and startIfaLoad into
 * the private loadLocation and loadIfa. Subclasses supply fetching, showing, the layout id and the
 * ad type. State moves from NOT_LOADED to LOADING, then LOADED via onAdLoaded, then SHOWING via
 * onAdShown, and destroyAd returns it to NOT_LOADED on close or load failure.
 */
package dortanex.tech.dsp.presentation.ads;

import web.Games;
import web.RequestInterceptor;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.DeviceIdCallback;
import callbacks.LocationPermissionCallback;
import callbacks.PermissionDeniedCallback;
import callbacks.SdkInitCallback;
import callbacks.OptionRow;
import callbacks.BaseGameScreen;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.domain.usecases.DeviceIdLoader;
import dortanex.tech.dsp.domain.usecases.JsonConverter;
import dortanex.tech.dsp.domain.usecases.LocationPermissionChecker;
import dortanex.tech.dsp.domain.usecases.MacAddressProvider;
import dortanex.tech.dsp.domain.usecases.PermissionRequester;
import dortanex.tech.dsp.domain.usecases.SdkInitializer;
import dortanex.tech.dsp.presentation.UrlFetcher;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdState;
import dortanex.tech.dsp.unfiled.AdWebViewClient;
import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.dsp.unfiled.GeoLocation;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResponseCallback;
import dortanex.tech.dsp.unfiled.SdkInfo;
import dortanex.tech.dsp.unfiled.UnfiledFullscreenAdListener;

/**
 * Implements both event interfaces so that the chain's callbacks can report to this object, which
 * then forwards each event to whichever listener or reporter is set.
 */
public abstract class BaseAd implements UnfiledFullscreenAdListener, AnalyticReporter {

    /**
     * Package-private, so other classes in this package log under the same tag.
     */
    static final String TAG = "acme-dsp";
    /**
     * Built during field initialization, before the constructor body runs, so createHttpClient can
     * use no constructor-assigned field; the constructor hands this same client to both trackers.
     */
    @NonNull
    protected final OkHttpClient httpClient = createHttpClient();

    @NonNull
    protected final String uuid = UUID.randomUUID().toString();

    /**
     * Null means not yet known: loadIfa fetches it only while null and passes a cached value
     * straight through.
     */
    @Nullable
    private String ifa;

    /**
     * Computed once per instance and copied into every AdRequest this object builds.
     */
    @NonNull
    private final String deviceAddress = new MacAddressProvider().getMacAddress(new OptionRow());

    /**
     * Read only by createAdRequest; while null, the request carries no geo block.
     */
    @Nullable
    private Location location;

    /**
     * Weak so this ad does not keep the activity alive; every event forwarder posts its work
     * through this activity's runOnUiThread.
     */
    @NonNull
    protected final WeakReference<Activity> activity;

    @NonNull
    protected final AdConfig adConfig;

    @Nullable
    protected UnfiledFullscreenAdListener listener;

    @Nullable
    private AnalyticReporter analyticReporter;

    @Nullable
    protected View view;

    /**
     * Gates canLoadAd and canShowAd; changed by loadAd, destroyAd and the lifecycle callbacks.
     */
    @NonNull
    protected AdState state = AdState.NOT_LOADED;

    /**
     * Cleared at each load start and by destroyAd; onAdShowFailed captures it before clearing so
     * the listener still receives it.
     */
    @Nullable
    protected RequestInfo requestInfo;

    @NonNull
    private final UrlFetcher trackerClick = new UrlFetcher();

    @NonNull
    private final UrlFetcher trackerView = new UrlFetcher();

    /**
     * Empty until the first loadAd, then replaced with a fresh 24-character hex id on every load
     * start.
     */
    @NonNull
    String randomRequestID = "";

    /**
     * False by default, so loadLocation skips location until setHasConsent(true) is called.
     */
    private boolean hasConsent = false;

    public BaseAd(@NonNull AdConfig adConfig, @NonNull Activity activity) {
        this.adConfig = adConfig;
        this.activity = new WeakReference<>(activity);
        this.trackerClick.setHttpClient(httpClient);
        this.trackerView.setHttpClient(httpClient);
    }

    @NonNull
    private OkHttpClient createHttpClient() {
        // With COMPATIBLE_TLS as the only connection spec, the client accepts only TLS connections
        // and no cleartext HTTP; each of connect, write and read times out after 10 seconds, and
        // every call passes through RequestInterceptor.
        return new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

    public void setAnalyticReporter(@Nullable AnalyticReporter analyticReporter) {
        this.analyticReporter = analyticReporter;
    }

    public void setListener(@Nullable UnfiledFullscreenAdListener listener) {
        this.listener = listener;
    }

    public void setState(@NonNull AdState state) {
        this.state = state;
    }

    public void setView(@Nullable View view) {
        this.view = view;
    }

    public void setRequestInfo(@Nullable RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * LOADING and SHOWING return false, so loadAd ignores a second load while one is in flight or
     * while the ad is on screen.
     */
    public boolean canLoadAd() {
        switch (state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only a LOADED ad can be shown.
     */
    public boolean canShowAd() {
        return state == AdState.LOADED;
    }

    public void setIfa(@Nullable String ifa) {
        this.ifa = ifa;
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }

    public void setHasConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
    }

    /**
     * A null url is ignored; otherwise a GET is fired through the click tracker.
     */
    public void trackClick(@Nullable String url) {
        if (url == null) return;
        trackerClick.get(url);
    }

    public void trackView(@Nullable String url) {
        if (url == null) return;
        trackerView.get(url);
    }

    /**
     * A LOADED ad skips the network and re-fires onAdLoaded, so the listener is notified again.
     * Otherwise the order matters: the new request id must exist before the load-start payload is
     * built, and destroyAd drops the old state before LOADING is set.
     */
    public void loadAd(@NonNull Activity activity) {
        if (state == AdState.LOADED) {
            Log.i(TAG, "Ad is already loaded");
            onAdLoaded();
            return;
        }

        if (canLoadAd()) {
            Log.i(TAG, "Start load ad");
            setRandomRequestID();
            destroyAd();
            setState(AdState.LOADING);
            setRequestInfo(null);
            // The payload carries the new request id and an empty second field.
            onTrackLoadStart(new ReporterPayload(randomRequestID, ""));
            loadLayout(activity, new LayoutAdCallback(this, activity));
        }
    }

    public abstract void fetchAd(@NonNull Activity activity);

    public abstract void showAd(@NonNull Activity activity);

    public abstract int getLayoutId();

    public abstract int getAdType();

    // Entry points used by the load-chain callbacks to continue with the next step.
    public static void startLocationLoad(BaseAd ad, Activity activity, ResponseCallback callback) {
        ad.loadLocation(activity, callback);
    }

    /**
     * Static wrappers let the chain's callback classes reach the private load steps.
     */
    public static void startIfaLoad(BaseAd ad, Activity activity, ResponseCallback callback) {
        ad.loadIfa(activity, callback);
    }

    /**
     * Without a view, the layout id goes to PermissionRequester with a LayoutLoadCallback wrapping
     * the callback; with one, the step completes at once with a null result, since destroyAd never
     * clears view.
     */
    private void loadLayout(@NonNull Activity activity, @NonNull ResponseCallback callback) {
        if (view == null) {
            new PermissionRequester().requestPermissions(activity, getLayoutId(), new LayoutLoadCallback(this, callback), new PermissionDeniedCallback());
        } else {
            Log.i(TAG, "Layout already loaded");
            callback.onResult(null);
        }
    }

    private void loadLocation(@NonNull Activity activity, @NonNull ResponseCallback callback) {
        // The && short-circuits, so the permission check runs only after consent; without both,
        // the step completes with a null result.
        if (hasConsent && new LocationPermissionChecker().hasLocationPermission(activity, new LocationPermissionCallback())) {
            new SdkInitializer().initialize(activity, new LocationLoadCallback(this, callback), new SdkInitCallback());
        } else {
            Log.i(TAG, "Skip loading location");
            callback.onResult(null);
        }
    }

    private void loadIfa(@NonNull Activity activity, @NonNull ResponseCallback callback) {
        if (ifa == null) {
            new DeviceIdLoader().loadDeviceId(activity, new IfaLoadCallback(this, callback), new DeviceIdCallback());
        } else {
            Log.i(TAG, "Ifa already loaded");
            callback.onResult(ifa);
        }
    }

    /**
     * labelRes is 0 when the label is not a resource, so nonLocalizedLabel is used instead;
     * otherwise the resource string is resolved through the activity.
     */
    @NonNull
    private String getAppName(@NonNull Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(stringId);
    }

    /**
     * Model comes first: model "M1" and manufacturer "Maker" give "M1 | Maker".
     */
    private String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.concat(" | ").concat(manufacturer);
    }

    @NonNull
    public AdRequest createAdRequest(@NonNull Activity activity, @Nullable String location) {
        final AdRequest adRequest = new AdRequest();
        adRequest.setPublisherId(adConfig.publisherID);
        adRequest.setUnitId(adConfig.unitID);
        adRequest.setPackageName(activity.getPackageName());
        adRequest.setIfa(ifa);
        adRequest.setUserAgent(System.getProperty("http.agent"));
        adRequest.setAppName(getAppName(activity));
        adRequest.setDeviceAddress(deviceAddress);
        adRequest.setExtra(location);
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.setPlatform(adConfig.platform);
        sdkInfo.setSdkVersion("1.6.0");
        sdkInfo.setDeviceModel(getDeviceModel());
        adRequest.setSdkInfo(sdkInfo);
        // Latitude, longitude and accuracy are all taken from the same stored fix.
        if (this.location != null) {
            GeoLocation geoLocation = new GeoLocation();
            geoLocation.set(this.location.getLatitude(), this.location.getLongitude(), this.location.getAccuracy());
            adRequest.setGeoLocation(geoLocation);
        }
        return adRequest;
    }

    @NonNull
    public Request createRequest(@NonNull Activity activity, @NonNull AdRequest adRequest) {
        final JsonConverter jsonConverter = new JsonConverter();
        // Serializes the request into the JSON object that becomes the POST body.
        final JSONObject json = jsonConverter.toJson(adRequest, new BaseGameScreen());
        // The base URL is stored Base64-encoded and decoded on every call, and the get_ad_endpoint
        // string resource is appended to it with no separator.
        String baseUrl = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT));
        final String url = baseUrl + activity.getResources().getString(R.string.get_ad_endpoint);
        // The JSON text is sent as a UTF-8 JSON POST body.
        final RequestBody adRequestBody = RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
        return new Request.Builder().url(url).post(adRequestBody).build();
    }

    /**
     * Asynchronous: enqueue returns at once, and OkHttp later delivers the outcome on its own
     * thread to a FetchResponseCallback wrapping the given callback.
     */
    public void fetchAd(@NonNull Request request, @NonNull ResponseCallback callback) {
        httpClient.newCall(request).enqueue(new FetchResponseCallback(this, callback));
    }

    @NonNull
    public String getTemplate(@NonNull AdResponse response, @NonNull String advertHtml) {
        int width = response.getWidth();
        int height = response.getHeight();
        boolean isFullScreen = response.isFullScreen();
        // The container is always centered by flexbox, with zero padding, border and margin.
        String divStyle = (isFullScreen ? "width: 100%; height: 100%;" : "width: " + width + "px; height: " + height + "px;") +
                "display: flex; justify-content: center; align-items: center; padding: 0; border: 0; margin: 0;position:relative;";
        // Keeps a fixed-size container within the page bounds on resize.
        String script = "(function(){" +
                "var containerWidth = " + width + ";" +
                "var containerHeight = " + height + ";" +
                "var container = document.getElementById('advert-container');" +
                "function handleResize() {" +
                "   var bodyWidth = document.body.clientWidth;" +
                "   var bodyHeight = document.body.clientHeight;" +
                "   container.style.width = Math.min(containerWidth, bodyWidth);" +
                "   container.style.height = Math.min(containerHeight, bodyHeight);" +
                "}" +
                "window.addEventListener('resize', handleResize);" +
                "handleResize();" +
                "})();";
        // Only fixed-size ads get the resize script, which clamps the box to the body size once at
        // load and again on every resize.
        String scriptBlock = isFullScreen ? "" : "<script>" + script + "</script>";
        String header = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"></head><body style=\"display: flex; justify-content: center; align-items: center;width: 100vw; height: 100vh;padding: 0; border: 0; margin: 0;overflow: hidden;\">";
        String content = "<div id=\"advert-container\" style=\"" + divStyle + "\">";
        String footer = "</div>" + scriptBlock + "</body></html>";
        Log.i(TAG, "Template is ready");
        // advertHtml is inserted unchanged inside the advert-container div.
        return header + content + advertHtml + footer;
    }

    /**
     * Games.setWebView receives every WebView passed here; the WebView's client is replaced only
     * when one is given.
     */
    public void installWebView(@NonNull WebView webView, @Nullable AdWebViewClient adWebViewClient) {
        Games.setWebView(webView);
        if (adWebViewClient != null) {
            webView.setWebViewClient(adWebViewClient);
        }
    }

    /**
     * Clears only the request info and state; view, ifa and location survive, so the next load
     * reuses them.
     */
    public void destroyAd() {
        setRequestInfo(null);
        setState(AdState.NOT_LOADED);
        Log.i(TAG, "Ad was destroyed");
    }

    /**
     * Twelve random bytes, each formatted as two lowercase hex digits; %x treats a negative byte
     * as unsigned, so -1 becomes "ff" and the result is always 24 characters.
     */
    @NonNull
    public String generateRandomRequestID() {
        SecureRandom random = new SecureRandom();
        byte[] idBytes = new byte[12];
        random.nextBytes(idBytes);
        StringBuilder hexString = new StringBuilder();
        for (byte b : idBytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    public void setRandomRequestID() {
        this.randomRequestID = generateRandomRequestID();
    }

    @NonNull

    public String getRandomRequestID() {
        return randomRequestID;
    }


    /**
     * State changes on the calling thread at once; only the listener call is moved to the UI
     * thread.
     */
    @Override
    public void onAdShown() {
        setState(AdState.SHOWING);
        if (listener != null) {
            activity.get().runOnUiThread(this::notifyAdShown);
        }
    }

    /**
     * A failure while SHOWING keeps the state and reports a show failure; any other state is
     * treated as a failed load, and the ad is reset.
     */
    @Override
    public void onAdShowFailed(Throwable error) {
        if (state == AdState.SHOWING) {
            if (listener != null) {
                activity.get().runOnUiThread(() -> notifyShowFailed(error));
            }
        } else {
            RequestInfo failedRequestInfo = requestInfo;
            destroyAd();
            if (listener != null) {
                activity.get().runOnUiThread(() -> notifyLoadFailed(error, failedRequestInfo));
            }
        }
    }

    /**
     * Resetting to NOT_LOADED lets the next loadAd start a fresh request.
     */
    @Override
    public void onAdClosed() {
        destroyAd();
        if (listener != null) {
            activity.get().runOnUiThread(this::notifyAdClosed);
        }
    }

    /**
     * Also reached from loadAd when the ad is already loaded.
     */
    @Override
    public void onAdLoaded() {
        setState(AdState.LOADED);
        if (listener != null) {
            activity.get().runOnUiThread(this::notifyAdLoaded);
        }
    }

    /**
     * The request info passed in is forwarded as given, not the field destroyAd just cleared.
     */
    @Override
    public void onAdLoadFailed(Throwable error, RequestInfo requestInfo) {
        destroyAd();
        if (listener != null) {
            activity.get().runOnUiThread(() -> notifyLoadFailed(error, requestInfo));
        }
    }

    /**
     * A click changes no state.
     */
    @Override
    public void onAdClicked() {
        if (listener != null) {
            activity.get().runOnUiThread(this::notifyAdClicked);
        }
    }

    /**
     * Each tracking forwarder does nothing without a reporter and otherwise posts the call to the
     * UI thread.
     */
    @Override
    public void onTrackLoadStart(@NonNull ReporterPayload payload) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportLoadStart(payload));
        }
    }

    @Override
    public void onTrackAdLoaded(@NonNull ReporterPayload payload) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportLoaded(payload));
        }
    }

    @Override
    public void onTrackAdShown(@NonNull ReporterPayload payload) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportAdShown(payload));
        }
    }

    @Override
    public void onTrackAdShowFailed(@NonNull ReporterPayload payload, @NonNull Throwable error) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportShowFailed(payload, error));
        }
    }

    @Override
    public void onTrackAdLoadFailed(@NonNull ReporterPayload payload, @NonNull Throwable error) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportLoadFailed(payload, error));
        }
    }

    @Override
    public void onTrackAdClicked(@NonNull ReporterPayload payload) {
        if (analyticReporter != null) {
            activity.get().runOnUiThread(() -> reportClicked(payload));
        }
    }

    /**
     * These helpers read the listener field when the posted task runs, not when it was posted.
     */
    private void notifyAdShown() {
        listener.onAdShown();
    }

    private void notifyShowFailed(Throwable error) {
        listener.onAdShowFailed(error);
    }

    private void notifyAdClosed() {
        listener.onAdClosed();
    }

    private void notifyAdLoaded() {
        listener.onAdLoaded();
    }

    private void notifyLoadFailed(Throwable error, RequestInfo requestInfo) {
        listener.onAdLoadFailed(error, requestInfo);
    }

    private void notifyAdClicked() {
        listener.onAdClicked();
    }

    /**
     * As with the notify helpers, the reporter field is read when the posted task runs.
     */
    private void reportLoadStart(ReporterPayload payload) {
        analyticReporter.onTrackLoadStart(payload);
    }

    private void reportLoaded(ReporterPayload payload) {
        analyticReporter.onTrackAdLoaded(payload);
    }

    private void reportAdShown(ReporterPayload payload) {
        analyticReporter.onTrackAdShown(payload);
    }

    private void reportShowFailed(ReporterPayload payload, Throwable error) {
        analyticReporter.onTrackAdShowFailed(payload, error);
    }

    private void reportLoadFailed(ReporterPayload payload, Throwable error) {
        analyticReporter.onTrackAdLoadFailed(payload, error);
    }

    private void reportClicked(ReporterPayload payload) {
        analyticReporter.onTrackAdClicked(payload);
    }
}
