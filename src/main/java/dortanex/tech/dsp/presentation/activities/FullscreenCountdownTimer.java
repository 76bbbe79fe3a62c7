/*
 * Runs a countdown whose completion makes a given layout visible. If the activity reports a click
 * count of zero at that point, it also sets the close control's clickability from the activity's
 * random boolean. The view work is handed to runOnUiThread so the visibility change happens on the
 * UI thread.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import dortanex.tech.dsp.unfiled.CountdownTimer;

public final class FullscreenCountdownTimer extends CountdownTimer {

    final FullscreenAdActivity activity;
    final ConstraintLayout layout;

    public FullscreenCountdownTimer(FullscreenAdActivity fullscreenAdActivity, long duration, int countDownInterval, ConstraintLayout layout) {
        super(duration, countDownInterval);
        this.activity = fullscreenAdActivity;
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        activity.runOnUiThread(() -> showLayout(layout));
    }

    private void showLayout(ConstraintLayout layout) {
        layout.setVisibility(View.VISIBLE);
        // This check runs each time the countdown completes, after the layout is already visible.
        if (FullscreenAdActivity.readClickCount(activity) == 0)
            FullscreenAdActivity.setCloseClickableFor(activity, activity.randomBoolean());
    }
}
