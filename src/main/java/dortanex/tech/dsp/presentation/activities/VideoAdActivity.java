/*
 * Plays a video ad in a WebView by calling the page's adsManager object through javascript: URLs.
 * Playback starts once the inherited SetViewEvent handler has set up the view. After that,
 * ProgressEvent updates the countdown text and FinishEvent marks the end, both filtered by adId.
 * Pause and resume follow the activity lifecycle.
 */
package dortanex.tech.dsp.presentation.activities;

import android.widget.ImageButton;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.AnimationComponent;

// Активити для показа видео
public class VideoAdActivity extends FullscreenAdActivity {

    /**
     * Posted with the ad id and the number of seconds to show in the countdown.
     */
    public static class ProgressEvent {

        public final String id;
        public final int duration;

        public ProgressEvent(String id, int duration) {
            this.id = id;
            this.duration = duration;
        }

    }

    public static class FinishEvent {

        public final String id;

        public FinishEvent(String id) {
            this.id = id;
        }

    }

    /**
     * Full volume; the sound button toggles between this and 0.
     */
    private static final float SOUND_UMMUTE = 1.0f;

    protected ImageButton soundButton;

    protected AnimationComponent timerAnimationComponent;
    protected TextView timerText;

    private float volume = SOUND_UMMUTE;
    protected boolean isVideoFinished = false;

    /**
     * Sends the level to the page and switches the icon: above 0.1 counts as on, so 0.0 shows the
     * off icon.
     */
    private void setVolume(float volume) {
        this.volume = volume;
        webView.loadUrl("javascript:adsManager.setVolume(" + volume + ");");
        if (soundButton != null)
            soundButton.setImageResource((volume > 0.1f) ? R.drawable.ic_action_volume_on : R.drawable.ic_action_volume_off);
    }

    /**
     * Events for other ads are ignored; the flag stays set until the next SetViewEvent.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        if (event.id.equals(adId))
            isVideoFinished = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Subscribe
    public void onProgressEvent(ProgressEvent event) {
        if (!event.id.equals(adId)) return;

        // Strips the non-digits from the shown text, so "Осталось 5 секунд" gives 5; the text must
        // hold digits or parseInt throws. An equal value skips the redraw.
        int currentTimerValue = Integer.parseInt(timerText.getText().toString().replaceAll("\\D+", ""));
        if (currentTimerValue == event.duration)
            return;

        setTimerText(event.duration);

        // When the count reaches zero, an opened informer is animated along with the timer.
        if (event.duration == 0) {
            AnimationComponent informerAnimationComponent = this.informerAnimationComponent;
            if (informerAnimationComponent != null && informerAnimationComponent.isOpened)
                informerAnimationComponent.animate();
            timerAnimationComponent.animate();
        }
    }

    @Override
    public void onSetViewEvent(SetViewEvent event) {
        super.onSetViewEvent(event);

        soundButton = findViewById(R.id.sound);
        timerText = findViewById(R.id.timerText);

        // The timer component is created and animated only on the first view event; later events
        // reuse it.
        if (timerAnimationComponent == null) {
            timerAnimationComponent = new AnimationComponent(timerText, this, true);
            timerAnimationComponent.animate();
        }

        setVolume(SOUND_UMMUTE);
        // Toggles 1.0 → 0.0 → 1.0.
        soundButton.setOnClickListener(v -> setVolume(volume = SOUND_UMMUTE - volume));

        isVideoFinished = false;
        // Playback starts only after volume is set and the finished flag is cleared.
        webView.loadUrl("javascript:adsManager.start();");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    /**
     * webView can still be null if the activity pauses or resumes before the view arrives.
     */
    protected void pauseVideo() {
        if (webView != null)
            webView.loadUrl("javascript:adsManager.pause();");
    }

    protected void resumeVideo() {
        if (webView != null)
            webView.loadUrl("javascript:adsManager.resume();");
    }

    @Override
    protected void setCloseButtonVisisble(boolean visible) {
        super.setCloseButtonVisisble(visible);
        AnimationComponent ac = timerAnimationComponent;
        if (ac != null)
            ac.animate();
    }

    protected void setTimerText(int value) {
        if (timerText == null) return;
        timerText.setText("Осталось " + value + " секунд");
    }

}
