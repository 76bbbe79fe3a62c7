/*
 * Handles the result of loading the primary creative of a multi-creative ad. The creative is
 * stored in slot 0 and its load is reported. Then one more fetch is started for each secondary
 * count, and each fetch gets a Creative2LoadCallback that carries its slot index. When there are
 * no secondaries, the ad is finished at once. A failure is reported and passed to the ad together
 * with its stored request info.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class CreativeLoadCallback2 implements AdLoadCallback {
    final MultiCreativeAd ad;
    final Activity activity;

    public CreativeLoadCallback2(MultiCreativeAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(@NonNull String requestId) {
        // Do nothing
    }

    @Override
    public void onCreativeLoaded(@NonNull AdItem adItem) {
        ad.creatives.put(0, adItem);
        ad.onTrackAdLoaded(new ReporterPayload(
                adItem.requestId,
                adItem.requestInfo.getPlacement()
        ));

        Log.i(BaseAd.TAG, "Drum | Loaded success 1/" + (adItem.requestInfo.getSecondaryCount() + 1) + " (PRIMARY)");

        if (adItem.requestInfo.getSecondaryCount() > 0) {
            // Indices run from 1 to secondaryCount so slot 0 stays the primary; for example, a
            // secondaryCount of 2 fetches slots 1 and 2.
            for (int i = 1; i < adItem.requestInfo.getSecondaryCount() + 1; i++) {
                final int index = i;
                final String requestId = ad.generateRandomRequestID();
                AdRequest adRequest = ad.createAdRequest(
                        activity,
                        adItem.requestInfo.getPlacement()
                );
                // Each secondary request reuses the primary's bid token but gets its own random
                // request id.
                adRequest.setBidToken(adItem.requestInfo.getBidToken());
                ad.fetchAd(
                        activity,
                        adRequest,
                        requestId,
                        new Creative2LoadCallback(this, adItem,index,requestId)
                );
            }
        } else {
            // With no secondaries, the primary creative alone completes the ad.
            ad.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailed(@NonNull String requestId, @NonNull Throwable cause) {
        ad.onTrackAdLoadFailed(new ReporterPayload(requestId, ""), cause);
        ad.onAdLoadFailed(cause, ad.requestInfo);
    }

    @Override
    public void onRequestInfo(@NonNull RequestInfo requestInfo) {
        ad.setRequestInfo(requestInfo);
    }
}
