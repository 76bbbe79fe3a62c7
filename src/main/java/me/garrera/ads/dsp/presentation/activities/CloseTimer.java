/*
 * A one-shot countdown owned by FullscreenAdActivity. When it finishes, it shows the activity's
 * close button and routes clicks on that button to closeAd. Ticks are ignored.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.os.CountDownTimer;
import android.view.View;

final class CloseTimer extends CountDownTimer {
  final FullscreenAdActivity activity;

  CloseTimer(final FullscreenAdActivity activity, final long millisInFuture, final long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  /**
   * A static entry point that forwards a click to the private handler for the given timer.
   */
  public static void dispatchCloseClick(final CloseTimer timer, View v) {
    timer.onCloseClick(v);
  }

  private void onCloseClick(final View v) {
    activity.closeAd();
  }

  @Override
  public void onFinish() {
    // This runs on the main thread when the time has elapsed, so touching views here needs no
    // extra posting.
    activity.setCloseButtonVisible(true);
    activity.closeButton.setOnClickListener(this::onCloseClick);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Нам ненужно отслеживать
  }
}
