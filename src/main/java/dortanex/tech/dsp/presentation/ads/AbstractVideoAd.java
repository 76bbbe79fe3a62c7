/*
 * Bridges a video ad's WebView player to the SDK. installWebView exposes this object to page
 * script, which pulls the ad markup and size from the stored AdResponse and reports load, start,
 * progress, completion and errors back through the annotated methods. Those reports become
 * tracking calls, listener callbacks and EventBus events, with callbacks and event posts moved
 * onto the activity's UI thread. The response must be set with setVideoAdResponse before the page
 * asks for markup, and destroyAd clears it. The player page is read from the player.html asset and
 * cached in template.
 */
package dortanex.tech.dsp.presentation.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

import dortanex.tech.dsp.presentation.activities.AdCompleteEvent;
import dortanex.tech.dsp.presentation.activities.AdProgressEvent;
import dortanex.tech.dsp.presentation.activities.AdShowFailEvent;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdState;
import dortanex.tech.dsp.unfiled.AdWebViewClient;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.VideoAdListener;

abstract public class AbstractVideoAd extends BaseAd implements VideoAdListener {
    @Nullable
    protected String template;
    @Nullable
    protected AdResponse videoAdResponse;

    public AbstractVideoAd(@NonNull AdConfig config, @NonNull final Activity activity) {
        super(config, activity);
    }

    private void dispatchVideoStarted() {
        ((VideoAdListener) listener).onVideoStarted();
    }

    private void dispatchVideoCompleted() {
        ((VideoAdListener) listener).onVideoCompleted();
    }

    /**
     * Listener callbacks are queued on the UI thread because the bridge methods that call this run
     * on a WebView background thread; nothing happens when no listener is set.
     */
    @Override
    public void onVideoStarted() {
        if (listener != null) {
            activity.get().runOnUiThread(this::dispatchVideoStarted);
        }
    }

    @Override
    public void onVideoCompleted() {
        if (listener != null) {
            activity.get().runOnUiThread(this::dispatchVideoCompleted);
        }
    }

    /**
     * Tracking needs the response id, so it is skipped when no response is set, but onAdLoaded is
     * still called; the external id is always sent empty.
     */
    @JavascriptInterface
    public void reportLoad() {
        if (videoAdResponse != null) {
            String id = videoAdResponse.getId();
            String externalId = "";
            onTrackAdLoaded(new ReporterPayload(id, externalId));
        }
        onAdLoaded();
    }

    /**
     * The ad state decides how an error is reported: while SHOWING it counts as a show failure and
     * also posts an AdShowFailEvent on the UI thread; in any other state it counts as a load
     * failure with the current requestInfo.
     */
    @JavascriptInterface
    public void reportError(String message) {
        if (state == AdState.SHOWING) {
            if (videoAdResponse != null) {
                String id = videoAdResponse.getId();
                String externalId = "";
                onTrackAdShowFailed(new ReporterPayload(id, externalId), new Exception(message));
            }
            onAdShowFailed(new Exception(message));
            activity.get().runOnUiThread(this::postErrorEvent);
        } else {
            if (videoAdResponse != null) {
                String id = videoAdResponse.getId();
                String externalId = "";
                onTrackAdLoadFailed(new ReporterPayload(id, externalId), new Exception(message));
            }
            onAdLoadFailed(new Exception(message), requestInfo);
        }
    }

    @JavascriptInterface
    public void reportComplete() {
        // Both steps queue work on the UI thread in this order, so the listener's onVideoCompleted
        // runs before the AdCompleteEvent is posted.
        onVideoCompleted();
        activity.get().runOnUiThread(this::postCompleteEvent);
    }

    @JavascriptInterface
    public void reportVideoStarted() {
        onVideoStarted();
    }

    @JavascriptInterface
    public void reportProgress(float current, float duration) {
        // Progress values pass through unchanged, e.g. 12.5 of 30.0 becomes AdProgressEvent(uuid,
        // 12.5, 30.0).
        activity.get().runOnUiThread(() -> postProgressEvent(current, duration));
    }

    public void setVideoAdResponse(@Nullable AdResponse videoAdResponse) {
        this.videoAdResponse = videoAdResponse;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clearing the response makes later bridge calls see no ad: markup becomes an empty string
        // and width and height 0.
        setVideoAdResponse(null);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void installWebView(@NonNull WebView webView, AdWebViewClient webViewClient) {
        super.installWebView(webView, webViewClient);
        // Replaces the WebView's default user agent with a fixed string for every page this view
        // loads.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36");
        webView.setWebChromeClient(new VideoChromeClient(this));
        // Page scripts reach this object as DortanexSDK, so this name must match the name the player
        // markup uses.
        webView.addJavascriptInterface(this, "DortanexSDK");
    }

    private void postCompleteEvent() {
        AdCompleteEvent adCompleteEvents = new AdCompleteEvent(uuid);
        EventBus.getDefault().post(adCompleteEvents);
    }

    private void postErrorEvent() {
        AdShowFailEvent showFailEvent = new AdShowFailEvent(uuid);
        EventBus.getDefault().post(showFailEvent);
    }

    private void postProgressEvent(float current, float duration) {
        AdProgressEvent progressEvent = new AdProgressEvent(uuid, current, duration);
        EventBus.getDefault().post(progressEvent);
    }

    @JavascriptInterface
    public String getAdMarkup() {
        // Script always gets a string, empty when no response or no markup is set.
        if (videoAdResponse == null) return "";
        String markup = videoAdResponse.getMarkup();
        if (markup == null) markup = "";
        return markup;
    }

    @JavascriptInterface
    public int getBannerWidth() {
        if (videoAdResponse == null) return 0;
        return videoAdResponse.getWidth();
    }

    @JavascriptInterface
    public int getBannerHeight() {
        if (videoAdResponse == null) return 0;
        return videoAdResponse.getHeight();
    }

    public String getVideoTemplate(Context context) {
        // The template is read once per instance; if reading fails it stays null, null is returned
        // and the next call tries again.
        if (template == null) {
            try (InputStream inputStream = context.getAssets().open("player.html")) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so lines are joined with no separator, e.g.
                        // "<p>" and "</p>" become "<p></p>".
                        stringBuilder.append(line);
                    }
                    template = stringBuilder.toString();
                }
            } catch (IOException ex) {
                // read errors are ignored; the cached template is returned as is
            }
        }
        return template;
    }
}
