/*
 * Handles one follow-up creative requested after a RequestNextCreativeEvent. It appends the
 * creative to the ad, reports load progress under the primary response's drum request id and
 * passes the creative to the live view. It never calls onAdLoaded or the listener.
 */
package dortanex.tech.dsp.presentation.ads;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class CreativeLoadCallback implements AdLoadCallback {
  final BannerAd bannerAd;
  final AdResponse response;
  final String requestId;

  public CreativeLoadCallback(BannerAd ad, AdResponse response, String requestId) {
    this.bannerAd = ad;
    this.response = response;
    this.requestId = requestId;
  }

  @Override
  public void onRequestInfo(@NonNull RequestInfo info) {
    /* no-op */
  }

  @Override
  public void onLoadStart(@NonNull String requestId) {
    ReporterPayload extra =
        new ReporterPayload(response.getRequestId(), response.getDrumRequestId());
    bannerAd.onTrackLoadStart(extra);
  }

  @Override
  public void onLoaded(@NonNull AdItem creative) {

    // Putting at size() appends when the keys run without gaps from 0: with creatives at 0 and 1,
    // the new one goes to 2.
    bannerAd.creatives.put(bannerAd.creatives.size(), creative);
    String id = creative.adResponse.getRequestId();
    // Falls back to the random id made in fetchNextAd when the response carries no request id.
    if (id == null) id = this.requestId;

    ReporterPayload extra = new ReporterPayload(id, response.getDrumRequestId());

    bannerAd.onTrackAdLoaded(extra);
    // The view may have been cleared by destroyAd while the load was running; the creative is then
    // stored but not shown.
    if (bannerAd.bannerView != null) {
      bannerAd.bannerView.setNextCreative(creative);
    }
  }

  @Override
  public void onLoadFailed(@NonNull String requestId,
      @NonNull Throwable error) {
    // A failed follow-up is only tracked; the ad's state and listener are left unchanged.
    ReporterPayload extra = new ReporterPayload(requestId, response.getDrumRequestId());
    bannerAd.onTrackAdLoadFailed(extra, error);
  }
}
