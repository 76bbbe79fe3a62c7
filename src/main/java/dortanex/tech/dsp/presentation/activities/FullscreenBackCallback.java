/*
 * Back-press callback for FullscreenAdActivity whose handler does nothing, so while it is enabled
 * back presses are consumed and the activity stays open.
 */
package dortanex.tech.dsp.presentation.activities;

import androidx.activity.OnBackPressedCallback;

public final class FullscreenBackCallback extends OnBackPressedCallback {

    final FullscreenAdActivity activity;

    public FullscreenBackCallback(FullscreenAdActivity fullscreenAdActivity, boolean z) {
        super(z);
        this.activity = fullscreenAdActivity;
    }

    @Override
    public void handleOnBackPressed() {
    }
}
