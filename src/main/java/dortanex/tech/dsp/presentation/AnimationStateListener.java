/*
 * Copies an animation's lifecycle into the host AdContainer's animating and animationFinished
 * flags, and makes the animated view visible as the animation starts.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation state listener.
 * Handles the animation lifecycle and controls state flags.
 */
public final class AnimationStateListener implements Animation.AnimationListener {
    
    final AdContainer host;
    
    public AnimationStateListener(AdContainer host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AdContainer.getAnimatedView(host).setVisibility(View.VISIBLE);
        host.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Nothing here clears animationFinished, so it stays true after the first run ends, while
        // animating goes back to false.
        host.animationFinished = true;
        host.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not used
    }
}
