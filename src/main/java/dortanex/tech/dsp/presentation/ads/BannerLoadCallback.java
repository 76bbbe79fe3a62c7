/*
 * Handles the banner's first load. On success it stores the creative at index 0 and builds a
 * DortanexBannerView set up with the ad's settings, config, creative and uuid, then reports the
 * load. On failure it reports the error together with the request info captured earlier.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.presentation.views.DortanexBannerView;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class BannerLoadCallback implements AdLoadCallback {
  final BannerAd bannerAd;
  final Activity activity;

  public BannerLoadCallback(BannerAd ad, Activity activity) {
    this.bannerAd = ad;
    this.activity = activity;
  }

  @Override
  public void onLoadStart(@NonNull String requestId) {}

  @Override
  public void onLoaded(@NonNull AdItem creative) {
    bannerAd.creatives.put(0, creative);
    DortanexBannerView bannerView = new DortanexBannerView(activity);
    bannerView.setBannerSettings(bannerAd.bannerSettings);
    bannerView.setAdConfig(bannerAd.adConfig);
    bannerView.setInitialCreative(creative);
    // Gives the view this ad's uuid so that the events it posts pass the uuid filter in BannerAd's
    // subscribers.
    bannerView.setUuid(bannerAd.uuid);
    // The view is assigned before onAdLoaded, because dispatchAdLoaded hands bannerView to the
    // listener.
    bannerAd.bannerView = bannerView;
    ReporterPayload extra =
        new ReporterPayload(creative.requestKey, creative.adResponse.getDrumRequestId());
    bannerAd.onTrackAdLoaded(extra);
    bannerAd.onAdLoaded();
  }

  @Override
  public void onLoadFailed(
      @NonNull String requestId,
      @NonNull Throwable error) {
    ReporterPayload extra = new ReporterPayload(requestId, "");
    bannerAd.onTrackAdLoadFailed(extra, error);
    // Passes whatever requestInfo onRequestInfo stored before the failure arrived.
    bannerAd.onAdLoadFailed(error, bannerAd.requestInfo);
  }

  @Override
  public void onRequestInfo(@NonNull RequestInfo info) {
    bannerAd.setRequestInfo(info);
  }
}
