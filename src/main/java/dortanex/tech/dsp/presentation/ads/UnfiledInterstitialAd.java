/*
 * Shows an interstitial by wrapping the server markup in a generated HTML page that centres it in
 * a WebView, and it supplies the pieces UnfiledBaseFullscreenAd asks for: the page, the activity
 * intent, the layout and type code 1. When the response gives a fixed banner size, the page pins
 * the container to that size and scales it to fit the screen. When the response is adaptive, the
 * markup is left to size itself and no script is added.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.UnfiledInterstitialCallbacks;

public class UnfiledInterstitialAd extends UnfiledBaseFullscreenAd<UnfiledInterstitialCallbacks> {

    public UnfiledInterstitialAd(String appId, String placementId) {
        super(appId, placementId);
        // The no-op callbacks give the callbacks field a target from construction, so events
        // raised before the caller installs its own are dropped.
        setCallbacks(new DummyInterstitialAdCallbacks());
    }

    @Override
    protected void loadMarkup(WebView webView, AdResponse response) {
        // With no response, nothing reaches the WebView: the markup is cleared, the loading flag
        // is dropped so a later load can start, and the failure is reported on the UI thread with
        // the current requestInfo.
        if (response == null) {
            resetAdMarkup();
            isLoading = false;
            activity.runOnUiThread(() -> callbacks.onLoadFailed("Error receiving a response. Content not received.", requestInfo));
            return;
        }

        final var adWidth = response.getBannerWidth();
        final var adHeight = response.getBannerHeight();
        final var isAdaptive = response.isAdaptive();
        final var markup = response.getAdm();

        // Fixed size, e.g. 320x480, gives "width: 320px; height: 480px;padding: 0; border: 0;
        // margin: 0;". Adaptive keeps only the zero padding, border and margin.
        final var adStyle = (isAdaptive ? "" :
                ("width: " + adWidth + "px; height: " + adHeight + "px;")) +
                "padding: 0; border: 0; margin: 0;";
        // The script scales the container uniformly to fit the body and reruns on every resize.
        // For a body of 360x640 and an ad of 320x480, scale = min(1.125, 1.333) = 1.125. It is
        // only emitted when not adaptive, which guarantees both divisors are non-zero.
        final var adScript = "(function(){var containerWidth = " + adWidth + ";var containerHeight = " + adHeight + ";var container = document.getElementById('advert-container');function handleResize() {   var bodyWidth = document.body.clientWidth;   var bodyHeight = document.body.clientHeight;   var scale = Math.min(bodyWidth/containerWidth, bodyHeight/containerHeight);   container.style.transform = 'scale('+scale+')';}window.addEventListener('resize', handleResize);handleResize();})();";
        // The body is a full-viewport flex box that centres the advert-container div, and the
        // viewport meta turns off user zoom. The markup goes between this prefix and finalHtml.
        final var initialHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"></head><body style=\"display: flex; justify-content: center; align-items: center;width: 100vw; height: 100vh;padding: 0; border: 0; margin: 0;\"><div id=\"advert-container\" style=\"" + adStyle + "\">";
        // The script sits after the closing div so that getElementById finds the container when
        // the script runs.
        final var finalHtml = "</div>" + (isAdaptive ? "" : ("<script>" + adScript + "</script>")) + "</body></html>";

        // The base URL gives the page an https origin, against which relative URLs in the markup
        // resolve.
        webView.loadDataWithBaseURL("https://ads.example/ad", initialHtml + markup + finalHtml, "text/html", null, null);
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    public void setCallbacks(UnfiledInterstitialCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected Intent getIntent(Activity activity) {
        return new Intent(activity, InterstitialAdActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interstitial_ad;
    }

    protected static class DummyInterstitialAdCallbacks implements UnfiledInterstitialCallbacks {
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
        public void onClicked() {
        }

        @Override
        public void onClosed() {
        }
    }
}
