package dortanex.tech.dsp.presentation.activities;

import dortanex.tech.dsp.presentation.ads.VideoAdCallback;

/**
 * Listener for video ad events.
 * Forwards callback methods to VideoActivity on the main thread.
 */
public final class VideoAdListener implements VideoAdCallback {

    final VideoActivity activity;

    public VideoAdListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reportProgress(float currentSec, float durationSec) {
        // Reports may come from any thread. runOnUiThread runs the call at once on the UI thread
        // and posts it otherwise.
        activity.runOnUiThread(() -> onProgress(currentSec, durationSec));
    }

    @Override
    public void reportComplete() {
        activity.runOnUiThread(this::onComplete);
    }

    @Override
    public void reportVideoStarted() {
        activity.runOnUiThread(this::onVideoStarted);
    }

    @Override
    public void reportError(String description) {
        activity.runOnUiThread(() -> onError(description));
    }

    private void onProgress(float currentSec, float durationSec) {
        // The multiply applies before the cast, so fractions are kept: 2.7 s becomes 2700 ms.
        activity.showProgress((long) (currentSec * 1000L), (long) (durationSec * 1000L));
    }

    private void onComplete() {
        activity.handleComplete();
    }

    private void onVideoStarted() {
        activity.handleVideoStarted();
    }

    private void onError(String description) {
        activity.handleError(description);
    }
}
