/*
 * Handles the HTTP reply for a RewardedAd request and turns it into either a loaded ad web view or
 * a load failure. A network error, an unparsable body and an invalid response each call
 * onTrackAdLoadFailed and then onAdLoadFailed with a message. A valid response is stored on the ad
 * before the web view is set up and given the ad's HTML template.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.data.repositories.AdResponseRepository;
import dortanex.tech.dsp.domain.usecases.ParseAdResponseUseCase;

public final class AdResponseCallback implements Callback {
    final Activity activity;
    final RewardedAd ad;

    public AdResponseCallback(RewardedAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ad.onTrackAdLoadFailed();
        ad.onAdLoadFailed(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null result means the body could not be turned into an AdResponse.
        models.AdResponse adResponse = new ParseAdResponseUseCase().parseResponse(response, new AdResponseRepository());
        if (adResponse == null) {
            ad.onTrackAdLoadFailed();
            ad.onAdLoadFailed("Error receiving a response.");
            return;
        }

        if (ad.isAdResponseValid(adResponse)) {
            ad.setRequestInfo(adResponse);
            ad.setAdResponse(adResponse);
            WebView webView = ad.getView().findViewById(R.id.webview);
            // OkHttp runs this callback off the main thread, and a WebView may only be touched on
            // the UI thread.
            activity.runOnUiThread(() -> {
                ad.installWebView(webView);
                webView.loadDataWithBaseURL("https://ads.example/ad", ad.template, "text/html", null, null);
            });
        } else {
            models.AdError error = adResponse.getError();
            ad.onTrackAdLoadFailed();
            if (error != null) {
                ad.onAdLoadFailed(error.getMessage());
                return;
            }

            // With no explicit error, a mismatched ad type tells a wrong unit ID apart from a
            // generic failure.
            if (ad.getAdType() != adResponse.getAdType())
                ad.onAdLoadFailed("Incorrect unitID! UnitID is setup for different ad type.");
            else
                ad.onAdLoadFailed("Error receiving a response.");
        }
    }
}
