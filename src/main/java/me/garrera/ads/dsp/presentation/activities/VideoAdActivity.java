/*
 * Adds video controls on top of FullscreenAdActivity by calling a JavaScript adsManager object in
 * the WebView through javascript: URLs. onSetViewEvent binds the sound and timer views, sets full
 * volume and starts playback. onPause and onResume pause and resume it. ProgressEvent updates the
 * seconds-left text, and FinishEvent marks the video finished.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.CountdownTicker;

import org.greenrobot.eventbus.Subscribe;

public class VideoAdActivity extends FullscreenAdActivity {
  private static final float DEFAULT_VOLUME = 1.0f;
  protected CountdownTicker videoTimer;
  protected TextView timerText;
  protected ImageButton soundButton;
  protected boolean finished = false;

  private float volume = DEFAULT_VOLUME;

  public static void dispatchSoundClick(final VideoAdActivity activity, final View v) {
    activity.toggleSound(v);
  }

  private void toggleSound(View v) {
    // Subtracting from 1.0 flips between the two states: a volume of 1.0 becomes 0.0, and 0.0
    // becomes 1.0.
    float newVal = DEFAULT_VOLUME - volume;
    setVolume(newVal);
  }

  private void setVolume(float volume) {
    this.volume = volume;

    // webView must already be bound by onSetViewEvent, since it is not null-checked here.
    webView.loadUrl("javascript:adsManager.setVolume(" + volume + ");");
    if (soundButton != null) {
      // Anything above 0.1 shows the volume-on icon, so 0.0 shows the off icon.
      soundButton.setImageResource(volume > 0.1F ? R.drawable.ic_action_volume_on : R.drawable.ic_action_volume_off);
    }
  }

  protected void showSecondsLeft(int time) {
    if (timerText != null) {
      timerText.setText("Осталось " + time + " секунд");
    }
  }

  @Override
  protected void setCloseButtonVisible(boolean visible) {
    super.setCloseButtonVisible(visible);
    // Each call flips videoTimer whatever visible is. On the first SetViewEvent, the base class
    // hides the button while videoTimer is still null, so no flip happens then.
    if (videoTimer != null) {
      videoTimer.toggle();
    }
  }

  protected void pauseVideo() {
    if (webView != null) {
      webView.loadUrl("javascript:adsManager.pause();");
    }
  }

  protected void resumeVideo() {
    if (webView != null) {
      webView.loadUrl("javascript:adsManager.resume();");
    }
  }

  @Subscribe
  public void onFinishEvent(FinishEvent event) {
    if (event.adId.equals(adId)) {
      finished = true;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    pauseVideo();
  }

  @Subscribe
  public void onProgressEvent(ProgressEvent event) {
    if (event.adId.equals(adId)) {
      // The current count is read back from the text by removing non-digits, so "Осталось 12
      // секунд" gives 12. timerText must already hold a number, or parseInt throws. A repeated
      // progress value returns early.
      final int current = Integer.parseInt(timerText.getText().toString().replaceAll("\\D+", ""));
      if (current == event.progress) {
        return;
      }

      showSecondsLeft(event.progress);


      // At zero, the informer countdown is hidden if it is showing, and videoTimer is flipped.
      if (event.progress == 0) {
        if (countdownHelper != null && countdownHelper.shown) {
          countdownHelper.toggle();
        }

        videoTimer.toggle();
      }
    }
  }

  @Override
  public void onSetViewEvent(SetViewEvent event) {
    super.onSetViewEvent(event);

    soundButton = findViewById(R.id.sound);
    timerText = findViewById(R.id.timerText);

    // The ticker is created once per activity, so later SetViewEvents reuse it instead of stacking
    // new ones.
    if (videoTimer == null) {
      videoTimer = new CountdownTicker(timerText, this, true);
      videoTimer.toggle();
    }

    setVolume(DEFAULT_VOLUME);

    soundButton.setOnClickListener(this::toggleSound);

    // finished is reset before start, so a freshly set view always begins as unfinished and
    // closing it asks for confirmation.
    finished = false;
    webView.loadUrl("javascript:adsManager.start();");
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Playback follows the lifecycle: it resumes in onResume and pauses in onPause.
    resumeVideo();
  }

  public static final class FinishEvent {
    public final String adId;

    public FinishEvent(String adId) {
      this.adId = adId;
    }
  }

  public static final class ProgressEvent {
    public final String adId;
    public final int progress;

    public ProgressEvent(String adId, int progress) {
      this.adId = adId;
      this.progress = progress;
    }
  }
}
