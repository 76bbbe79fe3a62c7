/*
 * Handles each follow-up ad request of an interstitial. A valid response is stored under the
 * request's index, and the ad is reported loaded once the stored responses outnumber the primary
 * response's ad count. Any failure is handed back to the ad with the activity and that index.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.dsp.data.repositories.ResponseSource;
import dortanex.tech.dsp.domain.usecases.ResponseParser;

/**
 * A {@link Callback} an {@link InterstitialAd} uses when trying to load an additional {@link AdBase.AdResponse}.
 */
public final class SingleAdLoadCallback implements Callback {
    final InterstitialAd ad;
    final Activity activity;
    final int index;

    public SingleAdLoadCallback(InterstitialAd ad, Activity activity, int index) {
        this.ad = ad;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ad.onSingleAdLoadFailed(activity, index);
    }

    @Override
    public void onResponse(Call call, Response response) {
        var adResponse = new ResponseParser().parseResponse(response, new ResponseSource());
        if (adResponse == null) {
            ad.onSingleAdLoadFailed(activity, index);
        } else if (ad.isAdResponseValid(adResponse)) {
            ad.adResponses.put(index, adResponse);
            ad.onTrackAdLoaded();
            AdBase.AdResponse primaryAdResponse = ad.getPrimaryAdResponse();
            // Without a primary response there is no count to compare against, so nothing is
            // reported.
            if (primaryAdResponse == null) return;
            // The primary response also sits in the map at key 0. With an ad count of 2, loading
            // is reported when the third response is stored. The state check stops a repeat
            // onAdLoaded when later responses arrive.
            if (ad.adResponses.size() > primaryAdResponse.getAdCount() && ad.getState() != AdBase.AdState.LOADED) {
                ad.onAdLoaded();
            }
        } else {
            ad.onSingleAdLoadFailed(activity, index);
        }
    }
}
