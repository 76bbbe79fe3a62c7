/*
 * Countdown that waits out its time and then shows a hidden layout and wires its button to close
 * the fullscreen ad; start and tick do nothing.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonRevealTimer extends AdBase.AdCountdownTimer {

    private final FullscreenAdActivity activity;
    private final ConstraintLayout layout;
    private final Button button;

    public ButtonRevealTimer(FullscreenAdActivity activity,
                             long millisInFuture,
                             long countDownInterval,
                             ConstraintLayout layout,
                             Button button) {

        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onFinish() {
        // Views are changed only through runOnUiThread, which runs the block at once on the main
        // thread and queues it otherwise.
        activity.runOnUiThread(() -> {
            layout.setVisibility(View.VISIBLE);
            // The listener is set here rather than in the constructor, so this button gets its
            // close action only once the countdown has ended.
            button.setOnClickListener(v -> activity.onCloseAd());
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
