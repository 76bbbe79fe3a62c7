/*
 * Feeds a rewarded ad's close progress from a countdown timer. Each tick posts to the UI thread
 * the tick value as a percentage of the ad duration, and finishing posts showAdContent, so all
 * view work runs on the UI thread.
 */
package dortanex.tech.dsp.presentation.activities;

import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.CountdownTimer;

public final class AdCountdownTimer extends CountdownTimer {

    final AdResponse adData;
    final RewardedAdBaseActivity activity;

    public AdCountdownTimer(final RewardedAdBaseActivity activity, long millisInFuture, int countDownInterval, final AdResponse adData) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.adData = adData;
    }

    private void finishOnUiThread() {
        activity.showAdContent();
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> finishOnUiThread());
    }

    // Converts the elapsed time into a percentage of the ad duration.
    private void updateProgress(final long currentMillis, AdResponse ad) {
        // Example: 2500 against a duration of 10000 gives 25.0, truncated to 25 below;
        // startCountdown only builds this timer for a positive duration.
        float progress = currentMillis * 100L / (float) ad.getDuration();
        activity.setCloseProgress((int) progress);
    }

    @Override
    public void onTick(long currentMillis) {
        activity.runOnUiThread(() -> updateProgress(currentMillis, adData));
    }
}
