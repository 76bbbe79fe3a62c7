/*
 * Drives the per-ad countdown for the banner carousel. Each tick redraws the current ad's progress
 * bar as the percentage of time left. Finishing moves the pager one page ahead, posts the new ad's
 * event and lets the activity either rearm the next button or open the landing URL. Both callbacks
 * go through runOnUiThread because they touch views.
 */
package dortanex.tech.dsp.presentation.activities;

import android.widget.ProgressBar;

import dortanex.tech.dsp.unfiled.CountdownTimer;

public final class InterstitialCountdownTimer2 extends CountdownTimer {

    final InterstitialAdActivity activity;
    final long durationMs;

    public InterstitialCountdownTimer2(InterstitialAdActivity interstitialAdActivity, long duration, int countDownInterval, long durationMs) {
        super(duration, countDownInterval);
        this.activity = interstitialAdActivity;
        this.durationMs = durationMs;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(this::advanceToNextAd);
    }

    private void advanceToNextAd() {
        int currentIndex = activity.getCurrentIndex() + 1;
        InterstitialAdActivity.getPager(activity).setCurrentItem(currentIndex, true);
        activity.postCurrentAdEvent();
        activity.advanceOrFinish();
    }

    private void updateProgress(long timeRemaining, long totalDuration) {
        int currentIndex = activity.getCurrentIndex();
        // For example, 3000 ms left of 10000 gives 30, so the bar shrinks from 100 toward 0 as
        // time runs out.
        long progress = (timeRemaining * 100) / totalDuration;
        ((ProgressBar) InterstitialAdActivity.getProgressBars(activity).get(currentIndex)).setProgress((int) progress);
    }

    @Override
    public void onTick(long timeRemaining) {
        activity.runOnUiThread(() -> updateProgress(timeRemaining, durationMs));
    }
}
