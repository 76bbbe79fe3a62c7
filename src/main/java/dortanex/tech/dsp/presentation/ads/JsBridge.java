/*
 * Exposes one creative to JavaScript in a WebView, letting the page read its markup and size and
 * report load, errors and video progress. Video events go to the creative's video listener when it
 * has one. Without one, reported errors become load failures on the AdLoadCallback. Methods marked
 * @JavascriptInterface are called by the WebView on a background thread, not the UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.presentation.activities.VideoEventReporter;

public final class JsBridge {
  final AdItem creative;
  @NonNull final AdLoadCallback listener;

  public JsBridge(AdItem creative, AdLoadCallback listener) {
    this.creative = creative;
    this.listener = listener;
  }

  @JavascriptInterface
  public String getAdMarkup() {
    String markup = creative.adResponse.getAdm();
    // Null markup is returned as an empty string, so the page always receives a string.
    return markup == null ? "" : markup;
  }

  @JavascriptInterface
  public int getBannerHeight() {
    return creative.adResponse.getHeight();
  }

  @JavascriptInterface
  public int getBannerWidth() {
    return creative.adResponse.getWidth();
  }

  @JavascriptInterface
  public void reportComplete() {
    if (AdItem.getVideoListener(creative) != null) {
      ((VideoEventReporter) AdItem.getVideoListener(creative)).reportComplete();
    }
  }

  @JavascriptInterface
  public void reportError(String message) {
    if (AdItem.getVideoListener(creative) != null) {
      ((VideoEventReporter) AdItem.getVideoListener(creative)).reportError(message);
    } else {
      // With no video listener, a script error counts as a failed load under the creative's
      // request id.
      listener.onLoadFailed(creative.adResponse.getRequestId(), new Exception(message));
    }
  }

  @JavascriptInterface
  public void reportLoad() {
    // The page decides when the creative counts as loaded; the callback's onLoaded runs only when
    // the script calls this.
    listener.onLoaded(creative);
  }

  @JavascriptInterface
  public void reportProgress(float progress, float duration) {
    if (AdItem.getVideoListener(creative) != null) {
      ((VideoEventReporter) AdItem.getVideoListener(creative)).reportProgress(progress, duration);
    }
  }

  @JavascriptInterface
  public void reportVideoStarted() {
    if (AdItem.getVideoListener(creative) != null) {
      ((VideoEventReporter) AdItem.getVideoListener(creative)).reportVideoStarted();
    }
  }
}
