/*
 * Loads one of several creatives for the ad held by PrimaryCreativeLoadCallback, each into a fixed
 * index. A success stores the creative and a failure stores null, so either outcome fills the
 * slot. Once the ad holds more entries than the response's ad count, onAdLoaded fires, and
 * progress is logged at each step.
 */
package dortanex.tech.dsp.presentation.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class SecondaryCreativeLoadCallback implements AdLoadCallback {
  final PrimaryCreativeLoadCallback owner;
  final AdItem creative;
  final int index;
  final String requestId;

  public SecondaryCreativeLoadCallback(
      PrimaryCreativeLoadCallback owner, AdItem creative,
      int index, String requestId) {
    this.owner = owner;
    this.creative = creative;
    this.index = index;
    this.requestId = requestId;
  }

  @Override
  public void onRequestInfo(@NonNull RequestInfo info) {
    /* no-op */
  }

  @Override
  public void onLoadStart(@NonNull String requestId) {
    ReporterPayload extra =
        new ReporterPayload(creative.adResponse.getRequestId(),
            creative.adResponse.getDrumRequestId());
    owner.ad.onTrackLoadStart(extra);
  }

  @Override
  public void onLoaded(@NonNull AdItem creative) {
    // The fixed index keeps creatives in response order whatever order their loads finish in.
    owner.ad.creatives.put(index, creative);

    String id = creative.adResponse.getRequestId();
    if (id == null) id = this.requestId;
    // The drum request id comes from the creative this callback was built for, not from the one
    // passed in.
    ReporterPayload extra = new ReporterPayload(id, this.creative.adResponse.getDrumRequestId());

    owner.ad.onTrackAdLoaded(extra);
    Log.i(
        "dortanex-dsp",
        "Drum | Loaded success "
            + (index + 1)
            + "/"
            + (this.creative.adResponse.getAdCount() + 1)
            + " (SECONDARY)");
    // For an ad count of 2, three creatives are expected (the log shows 1/3 to 3/3), so onAdLoaded
    // waits until size reaches 3.
    if (owner.ad.creatives.size() <= this.creative.adResponse.getAdCount()) return;
    owner.ad.onAdLoaded();
  }

  @Override
  public void onLoadFailed(
      @NonNull String requestId,
      @NonNull Throwable error) {

    // Recording null fills the slot, so a failure goes through the same size check as a success
    // and cannot stall the loaded signal.
    owner.ad.creatives.put(index, null);

    ReporterPayload extra =
        new ReporterPayload(requestId, this.creative.adResponse.getDrumRequestId());
    owner.ad.onTrackAdLoadFailed(extra, error);
    Log.i(
        "dortanex-dsp",
        "Drum | Loaded failed at index "
            + (index + 1)
            + ". "
            + index
            + "/"
            + (this.creative.adResponse.getAdCount() + 1)
            + " (SECONDARY)");

    if (owner.ad.creatives.size() <= this.creative.adResponse.getAdCount()) return;
    owner.ad.onAdLoaded();
  }
}
