/*
 * Handles the OkHttp result of an interstitial's first ad request. A valid parsed response is
 * stored under key 0, and then either further ads are fetched or the ad is reported loaded.
 * Network errors, unparseable bodies and rejected responses each record a tracked failure before
 * reporting a failure message.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.dsp.data.repositories.ResponseSource;
import dortanex.tech.dsp.domain.usecases.ResponseParser;

public final class AdLoadCallback implements Callback {
    final InterstitialAd ad;
    final Activity activity;

    public AdLoadCallback(InterstitialAd ad, Activity activity){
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
        var adResponse = new ResponseParser().parseResponse(response, new ResponseSource());
        if (adResponse == null) {
            ad.onTrackAdLoadFailed();
            ad.onAdLoadFailed("Error receiving a response.");
        } else if (ad.isAdResponseValid(adResponse)) {
            ad.setRequestInfo(adResponse);
            ad.adResponses.put(0, adResponse);
            ad.onTrackAdLoaded();
            // A positive ad count means more responses are still to come, so reporting the load is
            // left to those follow-up requests.
            if (adResponse.getAdCount() > 0) {
                ad.fetchAds(activity);
            } else {
                ad.onAdLoaded();
            }
        } else {
            AdBase.AdError error = adResponse.getError();
            ad.onTrackAdLoadFailed();
            if (error != null) {
                ad.onAdLoadFailed(error.getMessage());
            } else {
                // Without an error object, a differing ad type is reported as a wrong unit ID.
                if (ad.getAdType() != adResponse.getAdType()) {
                    ad.onAdLoadFailed("Incorrect unitID! UnitID is setup for different ad type.");
                } else {
                    ad.onAdLoadFailed("Error receiving a response.");
                }
            }
        }
    }
}
