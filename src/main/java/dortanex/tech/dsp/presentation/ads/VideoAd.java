/*
 * Base for video ads that adds video-started and video-completed notifications. Each checks the
 * listener for null and then posts a VideoAdListener call to the activity's UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.VideoAdListener;

public abstract class VideoAd extends BaseAd {
  public VideoAd(@NonNull AdConfig adConfig, @NonNull Activity activity) {
    super(adConfig, activity);
  }

  /**
   * The cast needs a listener that implements VideoAdListener; any other kind throws when the
   * posted call runs.
   */
  private void dispatchVideoCompleted() {
    ((VideoAdListener) listener).onVideoCompleted();
  }

  private void dispatchVideoStarted() {
    ((VideoAdListener) listener).onVideoStarted();
  }

  public void onVideoCompleted() {
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchVideoCompleted);
  }

  public void onVideoStarted() {
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchVideoStarted);
  }
}
