/*
 * Plays a video ad in a WebView by loading a fixed page rather than the server markup. The page
 * then fetches that markup itself through getAdMarkup. load reads and caches the page before
 * deferring to the base class, and loadMarkup hands the cached page to the WebView. Bridge calls
 * clear isLoading or the markup and forward results to callbacks on the UI thread. Progress and
 * finish are broadcast as EventBus events carrying uuid, so receivers can tell ads apart.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.presentation.activities.VideoAdActivity;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.UnfiledVideoCallbacks;

/**
 * Video ad that loads a bundled player.html template. The page then pulls the markup and reports
 * progress through the "DortanexSDK" JavaScript bridge.
 */
public class UnfiledVideoAd extends UnfiledBaseFullscreenAd<UnfiledVideoCallbacks> {

    /**
     * Created once per ad and registered on the WebView in installWebView. It reaches the ad's
     * fields both through the outer instance and through its ad reference.
     */
    private final JsInterface jsInterface = new JsInterface(this);
    /**
     * Page source cached by load on first use and reused afterwards. It stays null if reading
     * failed, so the next load tries again.
     */
    private String template;

    public UnfiledVideoAd(String appId, String placementId) {
        super(appId, placementId);
        setCallbacks(new DummyVideoAdCallbacks());
    }

    private String loadTemplate(Activity context) {
        // readLine drops line terminators, so the lines are joined with nothing between them into
        // one string. An IOException yields null, which load turns into onLoadFailed.
        try (var reader = new BufferedReader(new InputStreamReader(context.getAssets().open("player.html")))){
            final StringBuilder sb = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected Intent getIntent(Activity activity) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_ad;
    }

    @Override
    protected void loadMarkup(WebView webView, AdResponse response) {
        // The response is not used here, because the page pulls the markup through the bridge's
        // getAdMarkup once it runs.
        webView.loadDataWithBaseURL("https://ads.example/ad", template, "text/html", null, null);
    }

    @Override
    protected void installWebView() {
        super.installWebView();
        webView.setWebChromeClient(new WebChromeClientCustomPoster());
        webView.addJavascriptInterface(jsInterface, "DortanexSDK");
    }

    @Override
    protected void onWebViewLoaded() {

    }

    @Override
    public void load(Activity activity) {
        // Calls made while loading or showing are ignored. An ad that is already loaded reports
        // onLoaded at once, on the caller's thread, without a new request.
        if (!isLoading && !isShowing) {
            if (isLoaded()) {
                callbacks.onLoaded();
                return;
            }
            if (template == null) {
                template = loadTemplate(activity);
            }
            if (template == null) {
                callbacks.onLoadFailed("Failed to load video player template.", getRequestInfo());
                return;
            }
            super.load(activity);
        }
    }

    @Subscribe
    public void onFinishEvent(VideoAdActivity.FinishEvent event) {
        // Only finish events with this ad's uuid are handled. They end the showing state and
        // discard the markup, so the next load fetches fresh content.
        if (event.id.equals(uuid)) {
            isShowing = false;
            resetAdMarkup();
        }
    }

    protected static class DummyVideoAdCallbacks implements UnfiledVideoCallbacks {

        @Override
        public void onLoaded() {
        }

        @Override
        public void onLoadFailed(String erroMessage, RequestInfo requestInfo) {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onClosed() {
        }
    }

    private class JsInterface {

        private final UnfiledVideoAd ad;

        @JavascriptInterface
        public void reportProgress(float progress, float actualDuration) {
            // Remaining whole seconds, rounded. With a duration of 30.0 and progress of 12.4, 17.6
            // rounds to 18.
            var seconds = Math.round(actualDuration - progress);
            activity.runOnUiThread(() -> {
                EventBus.getDefault().post(new VideoAdActivity.ProgressEvent(uuid, seconds));
            });
        }

        @JavascriptInterface
        public void reportLoad() {
            isLoading = false;
            activity.runOnUiThread(() -> callbacks.onLoaded());
        }

        @JavascriptInterface
        public void reportError(String details) {
            // Errors while the ad is showing are ignored here. Errors during loading clear state,
            // report onLoadFailed and post a FailEvent for this uuid.
            if (isShowing) {
                return;
            }
            isLoading = false;
            resetAdMarkup();
            activity.runOnUiThread(() -> callbacks.onLoadFailed("Video playback error. " + details, getRequestInfo()));
            EventBus.getDefault().post(new FullscreenAdActivity.FailEvent(uuid));
        }

        @JavascriptInterface
        public String getAdMarkup() {
            String adMarkup = ad.getAdMarkup();
            // Gives the page an empty string instead of null when no markup is held.
            return adMarkup != null ? adMarkup : "";
        }

        @JavascriptInterface
        public void reportComplete() {
            // The FinishEvent carries this ad's uuid, the same id that onFinishEvent matches,
            // before the markup is cleared and onFinished fires on the UI thread.
            EventBus.getDefault().post(new VideoAdActivity.FinishEvent(uuid));
            resetAdMarkup();
            activity.runOnUiThread(() -> callbacks.onFinished());
        }

        private JsInterface(UnfiledVideoAd ad) {
            this.ad = ad;
        }
    }

    private static class WebChromeClientCustomPoster extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Replaces the default poster that WebView draws for a video element with a 10x10
            // ARGB_8888 bitmap.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }
}
