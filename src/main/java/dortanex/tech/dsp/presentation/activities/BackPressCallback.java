/*
 * While enabled, this callback receives the activity's back presses and does nothing with them, so
 * the default back navigation never happens.
 */
package dortanex.tech.dsp.presentation.activities;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    final FullscreenAdActivity activity;

    public BackPressCallback(FullscreenAdActivity _activity, boolean enabled) {
        super(enabled);
        activity = _activity;
    }

    @Override
    public void handleOnBackPressed() {
    }
}
