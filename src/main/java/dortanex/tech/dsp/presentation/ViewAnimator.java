/*
 * Plays a show or hide animation on a view, chosen by reverse. Each animation is loaded on first
 * use, stays at its end state, and gets a listener built around a BannerVisibilityController for
 * the same view.
 */
package dortanex.tech.dsp.presentation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortanex.tech.dsp.R;

public final class ViewAnimator {

    private final View view;
    private final Context context;

    public boolean disabled = false;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Read on each animate call, but each listener keeps the value that held when its animation
     * was first loaded.
     */
    public boolean reverse;

    public ViewAnimator(View view, Context context, boolean reverse) {
        this.view = view;
        this.context = context;
        this.reverse = reverse;

    }

    private void showView() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.forward);
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new ShowAnimationListener(new BannerVisibilityController(view, context, reverse)));
        }

        // A GONE view is not laid out or drawn, so it is made INVISIBLE before the animation
        // starts; VISIBLE or INVISIBLE views are left as they are.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.INVISIBLE);
        }

        view.startAnimation(showAnimation);
    }

    // Gives access to the animated view
    public static View getView(ViewAnimator animator) {
        return animator.view;
    }

    private void hideView() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.back);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new HideAnimationListener(new BannerVisibilityController(view, context, reverse)));
        }

        view.startAnimation(hideAnimation);
    }

    public void animate() {
        if (disabled) return;
        if (reverse) {
            hideView();
        } else {
            showView();
        }
    }

}
