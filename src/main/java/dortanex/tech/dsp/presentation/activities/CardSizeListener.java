/*
 * One-shot global layout listener that sizes an ad card: once the parent layout is measured, it
 * converts the ad's width and height with the screen density and clamps each to the layout's
 * measured size, so the card never exceeds its container.
 */
package dortanex.tech.dsp.presentation.activities;

import utils.AdUtils;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import dortanex.tech.dsp.unfiled.AdResponse;

public final class CardSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LinearLayout layout;
    final float density;
    final AdResponse adData;
    final CardView card;
    final FullscreenAdActivity activity;

    public CardSizeListener(
            final FullscreenAdActivity activity,
            final LinearLayout layout,
            final AdResponse adData,
            final float density,
            final CardView card) {
        this.activity = activity;
        this.layout = layout;
        this.adData = adData;
        this.density = density;
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs only once, since setLayoutParams below triggers another layout
        // pass.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        final int adWidth = AdUtils.toPixels(adData.getWidth(), density);
        final int adHeight = AdUtils.toPixels(adData.getHeight(), density);
        final ViewGroup.LayoutParams params = card.getLayoutParams();
        // If the converted width is 640 and the layout measures 600, the card gets 600.
        params.width = Math.min(adWidth, layout.getMeasuredWidth());
        params.height = Math.min(adHeight, layout.getMeasuredHeight());
        card.setLayoutParams(params);
    }
}
