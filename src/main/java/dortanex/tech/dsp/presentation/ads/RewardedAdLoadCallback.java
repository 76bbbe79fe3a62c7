/*
 * Turns the ad server's answer into either a loaded rewarded ad or a load failure.
 * RewardedAd.fetchAd builds it with the ad, its container view, the host activity and the video
 * template. onSuccess passes the result to handleResponse, which checks it against the ad's type.
 * A valid response is stored on the ad, and the template is loaded into the main web view on the
 * UI thread. The companion creative goes into a second web view when one is present. On failure,
 * the code calls both onAdLoadFailed and onTrackAdLoadFailed.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdError;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class RewardedAdLoadCallback extends ResponseCallback {
  final RewardedAd ad;

  final View containerView;

  final Activity hostActivity;

  final String template;

  public RewardedAdLoadCallback(
      RewardedAd ad, View containerView, Activity hostActivity, String template) {
    this.ad = ad;
    this.containerView = containerView;
    this.hostActivity = hostActivity;
    this.template = template;
  }

  @Override
  public void onSuccess(Object o) {
    // The cast assumes the result is an AdResponse. A null result reaches the null branch of
    // handleResponse.
    handleResponse((AdResponse) o);
  }

  @Override
  public void onFailure(@NonNull Throwable throwable) {
    // A transport failure has no response id, so the payload uses the ad's randomRequestID.
    ad.onTrackAdLoadFailed(
        new ReporterPayload(ad.randomRequestID, ""), throwable);
    ad.onAdLoadFailed(throwable, ad.requestInfo);
  }

  public void handleResponse(AdResponse response) {
    if (response == null) {
      ad.onTrackAdLoadFailed(new ReporterPayload(ad.randomRequestID, ""), new Exception("Error receiving a response."));
      ad.onAdLoadFailed(new Exception("Error receiving a response."), ad.requestInfo);
      return;
    }

    if (response.isValidFor(ad.getAdType())) {
      // The request info and response are stored before the web views load, so getAdResponse and
      // the later ShowAdEvent see this response.
      ad.setRequestInfo(RequestInfo.fromAdResponse(response));
      ad.setVideoAdResponse(response);

      // Views are looked up on the calling thread, but loading is posted to the UI thread because
      // WebView calls must run on the thread that created it.
      WebView webView = containerView.findViewById(R.id.webview);
      hostActivity.runOnUiThread(() -> loadHtml(webView, template));

      // The companion web view is only filled when the response carries a companion creative.
      if (response.getCompanion() != null && response.getCompanion().getCreative() != null) {
        WebView companion = containerView.findViewById(R.id.companion);
        hostActivity.runOnUiThread(() -> loadTemplate(companion, response));
      }
    } else {
      // Request info is stored even on failure, so the failure callbacks below carry this
      // response's details.
      ad.setRequestInfo(RequestInfo.fromAdResponse(response));
      AdError adError = response.getError();
      // The failure cause is chosen in this order: the server's error message first, then an ad
      // type that differs from getAdType, then a generic message.
      if (adError != null) {
        ad.onAdLoadFailed(new Exception(adError.getMessage()), ad.requestInfo);
        ad.onTrackAdLoadFailed(new ReporterPayload(response.getRequestId(), ""), new Exception(adError.getMessage()));
      } else if (ad.getAdType() != response.getAdType()) {
        ad.onAdLoadFailed(new Exception("Incorrect unitID! UnitID is setup for different ad type."), ad.requestInfo);
        ad.onTrackAdLoadFailed(new ReporterPayload(response.getRequestId(), ""), new Exception("Incorrect unitID! UnitID is setup for different ad type."));
      } else {
        ad.onAdLoadFailed(new Exception("Error receiving a response."), ad.requestInfo);
        ad.onTrackAdLoadFailed(new ReporterPayload(response.getRequestId(), ""), new Exception("Error receiving a response."));
      }
    }
  }

  private void loadHtml(WebView webView, String html) {
    ad.installWebView(webView, null);
    // The base URL gives the inline HTML an https origin. Passing null for encoding and history
    // URL keeps the WebView defaults.
    webView.loadDataWithBaseURL("https://ads.example/ad", html, "text/html", null, null);
  }

  private void loadTemplate(WebView webView, AdResponse response) {
    ad.installWebView(webView, null);
    // The companion HTML is built by ad.getTemplate from the creative, which handleResponse has
    // already checked is not null.
    webView.loadDataWithBaseURL(
        "https://ads.example/ad",
        ad.getTemplate(response, response.getCompanion().getCreative()),
        "text/html", null, null);
  }
}
