/*
 * Shows an interstitial by wrapping the ad markup in a full-screen HTML page and loading it into
 * the WebView it is handed. It supplies BaseWebAd with an activity intent, a layout and a type
 * value. It also installs no-op callbacks until the caller sets its own. Non-fullscreen creatives
 * keep their pixel size, and an inline script scales them to fit the viewport.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.GarreraCommonInterstitialCallbacks;
import me.garrera.ads.dsp.presentation.activities.InterstitialAdActivity;

public class GarreraInterstitialAd extends BaseWebAd<GarreraCommonInterstitialCallbacks> {

  public GarreraInterstitialAd(String adUnitId, String userId) {
    super(adUnitId, userId);
    // Starts with callbacks that ignore every event, so the field is non-null until the caller
    // supplies real ones.
    setCallbacks(new EmptyInterstitialCallbacks());
  }


  @Override
  protected Intent getIntent(Activity activity) {
    return new Intent(activity, InterstitialAdActivity.class);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_interstitial_ad;
  }


  @Override
  protected int getType() {
    // Type value for interstitials; GarreraVideoAd uses 2 and GarreraRewardedAd uses 3.
    return 1;
  }


  @Override
  protected void loadMarkup(WebView webView, AdRenderer.MarkupParams params) {
    final int width = params.width;
    final int height = params.height;
    final boolean isFullscreen = params.fullscreen;
    final String markup = params.markup;

    // Fullscreen containers get no size and take what the body gives them; otherwise the container
    // is pinned to the creative size, e.g. width 320 and height 480 give "width: 320px; height:
    // 480px;" followed by the zeroed padding, border and margin.
    String containerStyle =
        (isFullscreen ? "" : "width: " + width + "px; height: " + height + "px;")
            + "padding: 0; border: 0; margin: 0;";

    //language=JS
    String scCode =
        "(function(){" +
            "var containerWidth = " + width + ";" +
            "var containerHeight = " + height + ";" +
            "var container = document.getElementById('garrera-container');" +
            "function handleResize() {" +
            "   var bodyWidth = document.body.clientWidth;" +
            "   var bodyHeight = document.body.clientHeight;" +
            "   var scale = Math.min(bodyWidth/containerWidth, bodyHeight/containerHeight);" +
            "   container.style.transform = 'scale('+scale+')';" +
            "}" +
            "window.addEventListener('resize', handleResize);" +
            "handleResize();" +
            "})();";

    // The body is a full-viewport flex box that centers the container. The script, added only when
    // not fullscreen, scales by the smaller body-to-container ratio so the creative keeps its
    // shape: a 320x480 creative in a 360x640 body gets min(1.125, 1.333) = 1.125. It reruns on
    // every resize.
    String html = "<html>"
        + "<head><meta name=\"viewport\" content=\"width=device-width,"
        + "initial-scale=1.0,user-scalable=no\"></head>"
        + "<body style=\"display: flex; justify-content: center; align-items: center;width: 100vw; height: 100vh;padding: 0; border: 0; margin: 0;\">"
        + "<div id=\"garrera-container\" style=\"" + containerStyle + "\">"
        +
        markup
        + "</div>"
        + (isFullscreen ? "" : "<script>" + scCode + "</script>")
        + "</body></html>";

        // Loading from a string with a base URL lets relative URLs in the markup resolve against
        // that base; encoding and history URL are left null.
        webView.loadDataWithBaseURL("https://sdk.example/ad",
        html, "text/html", null, null
    );
  }


  @Override
  public void setCallbacks(GarreraCommonInterstitialCallbacks callbacks) {
    // Replaces the no-op default installed by the constructor.
    this.callbacks = callbacks;
  }


  /**
   * Null-object callbacks that ignore load, failure, show and close events.
   */
  protected final static class EmptyInterstitialCallbacks implements GarreraCommonInterstitialCallbacks {

    @Override
    public void onLoaded() {
      // pass
    }


    @Override
    public void onLoadFailed(String error) {
      // pass
    }


    @Override
    public void onShown() {
      // pass
    }


    @Override
    public void onClosed() {
      // pass
    }
  }
}
