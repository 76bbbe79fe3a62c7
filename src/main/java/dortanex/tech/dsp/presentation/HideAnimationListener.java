/*
 * Tracks the hide animation for a BannerVisibilityController, marking it busy while running and
 * hidden once done.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {

    final BannerVisibilityController owner;

    public HideAnimationListener(BannerVisibilityController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting INVISIBLE at the end keeps the view out of sight after the animation, and the
        // next toggle will show it.
        owner.visible = false;
        owner.animating = false;
        BannerVisibilityController.getView(owner).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }
}
