/*
 * Countdown for InterstitialAdActivity: the duration and integer step go straight to the base
 * CountdownTimer, and on finish the timer makes the given layout visible and wires the button so a
 * tap calls showNextAd on the activity.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class InterstitialCountdownTimer extends dortanex.tech.dsp.unfiled.CountdownTimer {

    final InterstitialAdActivity activity;
    final ConstraintLayout layout;
    final Button button;

    public InterstitialCountdownTimer(final InterstitialAdActivity interstitialAdActivity, final long j, final int i, final ConstraintLayout constraintLayout, final Button button) {
        super(j, i);
        this.activity = interstitialAdActivity;
        this.layout = constraintLayout;
        this.button = button;
    }

    @Override
    public void onFinish() {
        // runOnUiThread runs the view changes on the main thread, directly if onFinish is already
        // called there.
        this.activity.runOnUiThread(() -> showLayout(layout, button));
    }

    private void showLayout(ConstraintLayout layout, Button button) {
        layout.setVisibility(View.VISIBLE);
        button.setOnClickListener(this::closeActivity);
    }

    private void closeActivity(View view) {
        activity.showNextAd();
    }
}
