/*
 * Countdown that turns the remaining time into the interstitial's progress value on each tick. On
 * finish it sets progress to 0, posts an end event carrying the ad's id on the default event bus,
 * and closes the activity. All view work goes through runOnUiThread.
 */
package dortanex.tech.dsp.presentation.activities;

import org.greenrobot.eventbus.EventBus;

public final class InterstitialProgressTimer extends AdBase.AdCountdownTimer {

    private final InterstitialAdActivity activity;
    private final AdBase.AdResponse timer;

    public InterstitialProgressTimer(InterstitialAdActivity activity,
                                     long millisInFuture,
                                     long countDownInterval,
                                     AdBase.AdResponse timer) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.runOnUiThread(() -> {
            // Remaining time as a percent of the response's duration: with 3000 ms left of 10000,
            // 3000*100/10000 gives 30. The product is taken in long before the float division, and
            // the int cast drops the fraction.
            float progress = (float) (millisUntilFinished * 100L) / timer.getDuration();
            activity.updateProgress((int) progress);
        });
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            activity.updateProgress(0);
            EventBus.getDefault().post(new AdFinishEvent(activity.getAdId()));
            activity.finish();
        });
    }

    @Override
    public void onStart() {

    }
}
