/*
 * Toggles a banner view between shown and hidden with animations loaded from resources.
 * toggleVisibility picks show or hide from the visible flag, and the two animation listeners
 * update visible and animating. Each animation is built lazily once and reused, with fill-after
 * holding the view in its end state.
 */
package dortanex.tech.dsp.presentation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortanex.tech.dsp.R;

public final class BannerVisibilityController {
    private final View view;
    /**
     * The listeners set this when an animation starts and clear it when it ends.
     */
    public boolean animating = false;
    public boolean visible;
    private Animation showAnimation;
    private Animation hideAnimation;
    private final Context context;

    public BannerVisibilityController(View view, Context ctx, boolean visible) {
        this.view = view;
        this.context = ctx;
        this.visible = visible;
    }

    private void showView() {
        if (showAnimation == null) {
            this.showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.forward);
            this.showAnimation.setFillAfter(true);

            this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
        }

        // A GONE view is first made INVISIBLE so it takes layout space; the listener makes it
        // VISIBLE once the animation starts.
        if (this.view.getVisibility() == View.GONE) {
            this.view.setVisibility(View.INVISIBLE);
        }

        this.view.startAnimation(this.showAnimation);
    }

    public static View getView(BannerVisibilityController controller) {
        return controller.view;
    }

    private void hideView() {
        if (this.hideAnimation == null) {
            this.hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.back);
            this.hideAnimation.setFillAfter(true);
            this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
        }

        this.view.startAnimation(this.hideAnimation);
    }

    public void toggleVisibility() {
        // Ignoring calls mid-animation stops the opposite animation from starting before visible
        // has been updated.
        if (this.animating) {
            return;
        }

        if (this.visible) {
            this.hideView();
        } else {
            this.showView();
        }
    }
}
