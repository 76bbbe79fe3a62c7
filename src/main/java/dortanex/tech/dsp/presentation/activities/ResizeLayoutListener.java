/*
 * One-shot layout listener that sizes a content container once the outer layout has been measured.
 * Each side is the smaller of the spec's density-scaled maximum and the layout's measured size,
 * minus the scaled margin.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullscreenAdActivity activity;
    final AdBase.AdLayoutSpec content;
    final ConstraintLayout contentContainer;
    final float pxDensity;
    final ConstraintLayout layout;

    public ResizeLayoutListener(FullscreenAdActivity activity, ConstraintLayout constraintLayout, AdBase.AdLayoutSpec content, float f, ConstraintLayout constraintLayout2) {
        this.activity = activity;
        this.layout = constraintLayout;
        this.content = content;
        this.pxDensity = f;
        this.contentContainer = constraintLayout2;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Removed first so the resize runs only once, because the new layout params trigger
        // another layout pass.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int maxWidth = DisplayUnits.Converter.scaleByFloat(this.content.getMaxWidth(), this.pxDensity);
        final int maxHeight = DisplayUnits.Converter.scaleByFloat(this.content.getMaxHeight(), this.pxDensity);
        final int contentMargin = DisplayUnits.Converter.scaleByFloat(this.content.getMargin(), this.pxDensity);
        final ViewGroup.LayoutParams layoutParams = this.contentContainer.getLayoutParams();
        // Example: a scaled maximum of 600 px, a measured width of 500 and a scaled margin of 32
        // give min(600, 500) - 32 = 468.
        layoutParams.width = Math.min(maxWidth, this.layout.getMeasuredWidth()) - contentMargin;
        layoutParams.height = Math.min(maxHeight, this.layout.getMeasuredHeight()) - contentMargin;
        this.contentContainer.setLayoutParams(layoutParams);
    }
}
