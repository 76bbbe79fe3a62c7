/*
 * Sends a system back press to the fullscreen ad activity's close handler, so back acts like the
 * ad's close action.
 */
package dortanex.tech.dsp.presentation.activities;

import androidx.activity.OnBackPressedCallback;

public final class ActivityBackCallback extends OnBackPressedCallback {

    private final FullscreenAdActivity activity;

    /**
     * While enabled is false, androidx does not deliver back presses to this callback.
     */
    public ActivityBackCallback(FullscreenAdActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.onCloseAd();
    }
}
