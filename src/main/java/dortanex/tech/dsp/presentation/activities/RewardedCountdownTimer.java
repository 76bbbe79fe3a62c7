/*
 * Countdown timer that updates a rewarded ad's progress bar on the UI thread and closes the ad
 * when the timer finishes or once the reward is earned.
 */
package dortanex.tech.dsp.presentation.activities;

public final class RewardedCountdownTimer extends AdBase.AdCountdownTimer {
    final RewardedAdActivity activity;

    public RewardedCountdownTimer(RewardedAdActivity adv, long interval, long duration) {
        super(interval, duration);
        activity = adv;
    }

    @Override
    public void onStop() {
        // DUMMY
    }

    @Override
    public void onTick(long msi) {
        if (RewardedAdActivity.isRewardEarned(activity)) {
            // reward could be completed by user request, and the timer must be stopped
            cancel();
            activity.runOnUiThread(() -> {
                activity.setProgress2(100);
                activity.closeAd();
            });
        } else {
            activity.runOnUiThread(() -> {
                // Progress is msi times 100 divided by the page duration, truncated to int; for
                // example, msi 1500 with duration 3000 gives 50.
                var ms = (float) (msi * 100L);
                var total = RewardedAdActivity.getPage(activity).getDuration();
                var progress = (int) (ms / total);
                activity.setProgress2(progress);
            });
        }
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            activity.setProgress2(100);
            activity.closeAd();
        });
    }

}
