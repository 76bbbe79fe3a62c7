/*
 * Turns the network result of an interstitial ad request into AdLoadListener calls. onSuccess
 * casts the data to an AdResponse for handleResponse, which rejects null or unusable responses
 * with a load error, reports request info, and sends video responses straight to onVideoResponse.
 * Other responses get a WebView built on the UI thread, where the InterstitialAd installs its
 * client and loads its template with the markup.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.AdError;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class InterstitialResponseCallback extends ResponseCallback {
    final InterstitialAd ad;
    final AdLoadListener listener;
    final Activity activity;
    final String unitId;

    public InterstitialResponseCallback(InterstitialAd ad,
                                        AdLoadListener listener,
                                        String unitId,
                                        Activity activity) {
        super();
        this.ad = ad;
        this.listener = listener;
        this.unitId = unitId;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        handleResponse((AdResponse)data);
    }

    @Override
    public void onFailure(Throwable error) {
        listener.onLoadError(unitId, error);
    }

    public void handleResponse(AdResponse response) {
        if (response == null) {
            listener.onLoadError(unitId, new Exception("Error receiving a response."));
            return;
        }

        // The response id is preferred and unitId is the fallback, so errors and later callbacks
        // share one id; failures in onFailure always use unitId.
        String id = response.getId() == null ? unitId : response.getId();
        String markup = response.getMarkup();

        // A response is usable only if it supports this ad's type and has markup; request info is
        // still reported before the error.
        if (!response.supportsAdType(ad.getAdType()) || markup == null) {
            listener.onRequestInfo(RequestInfo.fromAdResponse(response));

            AdError error = response.getError();
            if (error != null) {
                listener.onLoadError(id, new Exception(error.getMessage()));
            } else {
                // Without a server error, a differing ad type is blamed on the unit id, and
                // anything else gets the generic message.
                if (ad.getAdType() != response.getAdType()) {
                    listener.onLoadError(id, new Exception("Incorrect unitID! UnitID is setup for different ad type."));
                } else {
                    listener.onLoadError(id, new Exception("Error receiving a response."));
                }
            }
            return;
        }

        listener.onRequestInfo(RequestInfo.fromAdResponse(response));

        if (response.getType().equals("video")) {
            listener.onVideoResponse(id, response);
            return;
        }

        // A WebView must be created and used on the UI thread, so rendering is posted there.
        activity.runOnUiThread(() -> renderWebView(activity, id, response, listener, markup));
    }

    private void renderWebView(final Activity activity, 
                               final String id,
                               final AdResponse response,
                               final AdLoadListener listener,
                               final String markup) {
        WebView webView = new WebView(activity);
        ad.installWebView(webView, ad.createWebViewClient(id, response, listener));
        ad.loadWebView(webView, ad.getTemplate(response, markup));
    }
}
