/*
 * Tracks the show animation for a BannerVisibilityController, marking it busy while running and
 * visible when finished.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

public final class ShowAnimationListener implements Animation.AnimationListener {
    final BannerVisibilityController owner;

    public ShowAnimationListener(BannerVisibilityController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view becomes VISIBLE at the start so the animation is drawn, while visible itself
        // flips to true only at the end.
        BannerVisibilityController.getView(owner).setVisibility(View.VISIBLE);
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.visible = true;
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }
}
