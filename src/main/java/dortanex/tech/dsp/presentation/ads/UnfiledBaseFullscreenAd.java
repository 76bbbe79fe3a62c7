/*
 * Loads and shows a fullscreen ad. load inflates the layout, sets up the WebView, collects the
 * device address, ifa and, with consent and permission, a location, then POSTs a JSON request.
 * httpCallback checks the response, keeps it, and loads its markup into the WebView; the page
 * finishing at BASE_URL completes the load. show starts the ad activity and registers for events
 * on EventBus, and CreatedEvent and CloseEvent with this instance's uuid drive the shown and
 * closed states. setCallbacks must come before load, and show does nothing until a load has
 * finished.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ob.a0_2;
import ob.b0_2;
import ob.e;
import ob.f;
import ob.v_2;
import ob.x_2;
import ob.z_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.data.repositories.AdvertisingRepositoryImpl;
import dortanex.tech.dsp.data.repositories.DisplayRepositoryImpl;
import dortanex.tech.dsp.data.repositories.InflateLayoutRepositoryImpl;
import dortanex.tech.dsp.data.repositories.LocationRepositoryImpl;
import dortanex.tech.dsp.data.repositories.MacAddressRepositoryImpl;
import dortanex.tech.dsp.data.repositories.PermissionRepositoryImpl;
import dortanex.tech.dsp.data.repositories.RequestRepositoryImpl;
import dortanex.tech.dsp.domain.usecases.CheckLocationPermissionUsecase;
import dortanex.tech.dsp.domain.usecases.CreateRequestUsecase;
import dortanex.tech.dsp.domain.usecases.CreateResponseUsecase;
import dortanex.tech.dsp.domain.usecases.GetDeviceAddressUsecase;
import dortanex.tech.dsp.domain.usecases.GetIfaUsecase;
import dortanex.tech.dsp.domain.usecases.GetLastLocationUsecase;
import dortanex.tech.dsp.domain.usecases.GetOrientationUsecase;
import dortanex.tech.dsp.domain.usecases.GetViewUsecase;
import dortanex.tech.dsp.presentation.Tracker;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdRequestLocation;
import dortanex.tech.dsp.unfiled.AdRequestSdkInfo;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.UnfiledAd;
import dortanex.tech.dsp.unfiled.UnfiledCallback;
import dortanex.tech.dsp.unfiled.UnfiledFullscreenAdCallbacks;

// Практическая реализация полноэкранной рекламы
// Не имеет свойств Activity.
abstract class UnfiledBaseFullscreenAd<CallbacksType extends UnfiledFullscreenAdCallbacks> extends UnfiledAd<CallbacksType> {
    /**
     * The WebView client treats this URL as the ad page: it never intercepts it, and only this
     * page finishing reports the load as done.
     */
    protected static final String BASE_URL = "https://ads.example/ad";

    protected static final v_2 MEDIA_TYPE = v_2.e("application/json; charset=utf-8");

    protected Activity activity;
    View view;

    protected CallbacksType callbacks;
    protected WebView webView;
    /**
     * Both trackers get their URLs from a successful response and lose them in resetAdMarkup.
     */
    private final Tracker trackerClick = new Tracker();
    private final Tracker trackerView = new Tracker();
    String userAgent;
    protected boolean hasConsent;

    protected RequestInfo requestInfo;

    /**
     * isLoading runs from load until the page finishes or the request fails; isShowing runs from
     * CreatedEvent until CloseEvent. Each blocks a second load or show.
     */
    protected boolean isLoading = false;
    protected boolean isShowing = false;
    private final x_2 httpClient;

    private final String publisherID;
    private final String unitID;

    private AdResponse adResponse;
    private String platform;

    private String publisherUrl;
    private String cabinetName;

    protected abstract void loadMarkup(WebView webView, AdResponse response);

    protected abstract int getType();
    protected abstract Intent getIntent(Activity activity);
    protected abstract int getLayoutId();

    /**
     * Random per instance; it tags the activity intent and lets event handlers skip events meant
     * for other ads.
     */
    protected final String uuid;

    private WebViewClient webViewClient;

    /**
     * Each path clears isLoading except success, which leaves it set until the WebView finishes
     * the page. App callbacks and the markup load are posted through runOnUiThread.
     */
    private final f httpCallback = new f() {
        @Override
        public void onFailure(@NonNull e call, @NonNull IOException e) {
            isLoading = false;

            resetAdMarkup();
            setRequestInfo(null);

            // The lambda reads requestInfo when it runs, which is null after the line above.
            activity.runOnUiThread(() -> callbacks.onLoadFailed("Error receiving a response. " + e.getMessage(), requestInfo));
        }

        @Override
        public void onResponse(@NonNull e call, @NonNull b0_2 response) {
            AdResponse adResponse = new CreateResponseUsecase().execute(response, new RequestRepositoryImpl());
            setRequestInfo(adResponse);

            // Checks run in order and the first match wins: a response with both an error and no
            // markup reports the error message.
            if (adResponse.getError() != null) {
                String errorMessage = adResponse.getError().getMessage();

                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(() -> callbacks.onLoadFailed(errorMessage, requestInfo));
            } else if (adResponse.getAdm() == null) {
                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(() -> callbacks.onLoadFailed("Error receiving a response. Content not received.", requestInfo));
            } else if (getType() != adResponse.getType()) {
                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(() -> callbacks.onLoadFailed("Incorrect unitID! UnitID is setup for different ad type.", requestInfo));
            } else {
                // The response is kept only here, so isLoaded turns true only for markup of the
                // matching ad type.
                UnfiledBaseFullscreenAd.this.adResponse = adResponse;
                trackerView.setUrl(adResponse.getTrackerView());
                trackerClick.setUrl(adResponse.getTrackerClick());

                activity.runOnUiThread(() -> loadMarkup(webView, adResponse));
            }
        }
    };

    public UnfiledBaseFullscreenAd(String publisherID, String unitID) {
        this.publisherID = publisherID;
        this.unitID = unitID;

        // One client with three 10-second settings, shared with both trackers.
        httpClient = new x_2.a_2()
                .e(10, TimeUnit.SECONDS)
                .Y(10, TimeUnit.SECONDS)
                .M(10, TimeUnit.SECONDS)
                .b();
        trackerClick.setHttpClient(httpClient);
        trackerView.setHttpClient(httpClient);

        uuid = UUID.randomUUID().toString();
    }

    /**
     * Builds the ad request from the publisher and unit IDs, the app's package and name, the
     * device data and the SDK info. Coordinates and accuracy are added only when a location is
     * given. The JSON body is posted to the URL built below.
     */
    final z_2 createRequest(@NonNull Activity activity, @NonNull String deviceAddress, @NonNull String ifa, @Nullable Location location) {
        AdRequest adRequest = new AdRequest();
        adRequest.setPublisherID(publisherID);
        adRequest.setUnitID(unitID);
        adRequest.setBundleID(activity.getPackageName());
        adRequest.setIfa(ifa);
        // Set in load before installWebView replaces the user agent, so this holds the WebView's
        // default string.
        adRequest.setUserAgent(this.userAgent);

        String app = getApplicationName(activity);
        adRequest.setAppName(app);
        adRequest.setWifiMacAddress(deviceAddress);

        AdRequestSdkInfo sdkInfo = new AdRequestSdkInfo();
        sdkInfo.setPlatform(platform);
        sdkInfo.setVersion("1.2.2");
        adRequest.setSdkInfo(sdkInfo);
        if (location != null) {
            AdRequestLocation adRequestLocation = new AdRequestLocation();
            adRequestLocation.setLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
            adRequest.setLocation(adRequestLocation);
        }
        JSONObject postData = new CreateRequestUsecase().execute(adRequest, new RequestRepositoryImpl());

        // The URL base is decoded from the Base64 constant, and makeUrl appends the
        // get_ad_endpoint resource to it.
        byte[] boo = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String url = makeUrl(new String(boo), activity.getResources().getString(R.string.get_ad_endpoint));
        a0_2 body = a0_2.create(postData.toString(), MEDIA_TYPE);
        return new z_2.a_2().o(url).i(body).b();
    }

    private String getApplicationName(@NonNull Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes 0 means the app label isn't a resource, so the plain label is used.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(stringId);
    }

    final void installWebViewClient(final Activity activity) {
        // Built once per instance; later loads reuse it.
        if (webViewClient != null)
            return;

        webViewClient = new WebViewClient() {
            private boolean handleOverrideUrl(String url) {
                // The ad page itself and javascript: calls load inside the WebView.
                if (url.equals(BASE_URL))
                    return false;

                if (url.startsWith("javascript:"))
                    return false;

                // A click is tracked and reported only while the ad is shown, but the link opens
                // in any state.
                if (isShowing) {
                    trackerClick.call();
                    activity.runOnUiThread(() -> callbacks.onClicked());
                }

                // Other URLs open in an outside app. If none can handle one, false lets the
                // WebView load it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException exception) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that finishes after resetAdMarkup, or for another URL, does not mark the
                // ad loaded.
                if (url.equals(BASE_URL) && adResponse != null && adResponse.getAdm() != null)
                    onWebViewLoaded();
            }

            // On Android N and up this overload is called; the string overload serves older
            // versions. Both share one handler.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleOverrideUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleOverrideUrl(url);
            }
        };
    }


    protected void installWebView() {
        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36");

        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Runs on every load, so cached resources from an earlier ad are dropped.
        webView.clearCache(true);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void load(final Activity activity) {
        if (isLoading || isShowing)
            return;

        // An ad that is already loaded reports onLoaded again at once and makes no new request.
        if (isLoaded()) {
            this.callbacks.onLoaded();
            return;
        }

        isLoading = true;
        this.activity = activity;
        setRequestInfo(null);

        UnfiledCallback<View> callback = new UnfiledCallback<View>() {
            @Override
            public void onSuccess(View view) {
                UnfiledBaseFullscreenAd.this.view = view;
                webView = UnfiledBaseFullscreenAd.this.view.findViewById(R.id.webview);
                // Read before installWebView so the request carries the default user agent.
                userAgent = webView.getSettings().getUserAgentString();

                installWebViewClient(activity);
                installWebView();

                final String deviceAddress = new GetDeviceAddressUsecase().execute(new MacAddressRepositoryImpl());
                new GetIfaUsecase().execute(activity, new UnfiledCallback<String>() {
                    @Override
                    public void onSuccess(String ifa) {
                        // Местоположение запрашивается только при согласии пользователя и наличии разрешения
                        boolean needRequestLocation = hasConsent && new CheckLocationPermissionUsecase().execute(activity,new PermissionRepositoryImpl());
                        // Both branches end in the same fetch; only the location argument differs.
                        if (needRequestLocation) {
                            new GetLastLocationUsecase().execute(activity, new UnfiledCallback<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    z_2 request = createRequest(activity, deviceAddress, ifa, location);
                                    fetchAd(request);
                                }
                            }, new LocationRepositoryImpl());
                        } else {
                            z_2 request = createRequest(activity, deviceAddress, ifa, null);
                            fetchAd(request);
                        }
                    }
                }, new AdvertisingRepositoryImpl());
            }

        };

        new GetViewUsecase().execute(activity, getLayoutId(), callback, new InflateLayoutRepositoryImpl());
    }

    /**
     * The request runs asynchronously and its result goes to httpCallback.
     */
    final void fetchAd(z_2 request) {
        httpClient
                .b(request)
                .a(httpCallback);
    }

    /**
     * Closing clears the stored response, so isLoaded turns false and the next show needs a new
     * load.
     */
    @Subscribe
    public void onCloseEvent(FullscreenAdActivity.CloseEvent event) {
        if (!event.id.equals(uuid))
            return;

        // Unregistering here balances the register call in show.
        EventBus.getDefault().unregister(this);
        resetAdMarkup();

        isShowing = false;
        callbacks.onClosed();
    }

    @Subscribe
    public void onCreatedEvent(FullscreenAdActivity.CreatedEvent event) {
        if (!event.id.equals(uuid))
            return;

        // Hands the inflated view to the activity, then counts one view through the tracker.
        EventBus.getDefault().post(new FullscreenAdActivity.SetViewEvent(uuid, view));
        trackerView.call();

        isShowing = true;
        callbacks.onShown();
    }

    private String makeUrl(String base, String postfix) {
        return base + postfix;
    }

    /**
     * Ends the load chain; the ad can now be shown.
     */
    protected void onWebViewLoaded() {
        isLoading = false;
        callbacks.onLoaded();
    }

    /**
     * After this isLoaded is false and both trackers have no URL.
     */
    protected void resetAdMarkup() {
        adResponse = null;

        trackerClick.setUrl(null);
        trackerView.setUrl(null);
    }

    protected void setRequestInfo(AdResponse adResponse) {
        if (adResponse == null) {
            requestInfo = null;
            return;
        }
        requestInfo = RequestInfo.fromAdResponse(adResponse);
    }

    /**
     * Takes the orientation from the current display rotation and passes it to the activity with
     * the uuid, close timeout, publisher URL and cabinet name.
     */
    @Override
    public void show() {
        if (isShowing) return;
        if (isLoading || !isLoaded()) return;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = new GetOrientationUsecase().execute(rotation, new DisplayRepositoryImpl());

        Intent intent = getIntent(activity);
        intent.putExtra("ID", uuid);
        intent.putExtra("CLOSE_TIMEOUT", adResponse.getCloseTimeout());
        intent.putExtra("ORIENTATION", orientation);
        intent.putExtra("PUBLISHER_URL",publisherUrl);
        intent.putExtra("CABINET", cabinetName);
        // Registration comes before startActivity so that CreatedEvent is received. The check
        // avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        activity.startActivity(intent);
    }

    @Override
    public boolean isLoaded() {
        // True only while a successful response with markup is stored.
        return adResponse != null && adResponse.getAdm() != null;
    }

    @Override
    public void setCallbacks(CallbacksType callbacks) {
        this.callbacks = callbacks;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    protected String getAdMarkup() {
        return adResponse == null ? null : adResponse.getAdm();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    public void setCabinetName(String name) {
        this.cabinetName = name;
    }

    /**
     * Without consent, no location is read even when permission is granted.
     */
    public void setUserConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
    }

}
