/*
 * Static helpers that read a Material alert dialog's background insets from its style and wrap a
 * drawable in them. resolveBackgroundInset returns a Rect in left, top, right, bottom order,
 * swapping start and end for right-to-left layouts, and insetBackground turns that Rect into an
 * InsetDrawable.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.internal.A_2;

/**
 * Abstract class with only static members.
 */
public abstract class MaterialDialogUtils
{
    /**
     * Fetches the inset bounds of the background drawable's insets.
     *
     * @return a Rect containing the inset bounds of the background drawable.
     */
    public static Rect resolveBackgroundInset(
            Context context,
            int alertDialogBackgroundAtt,
            int alertDialogStyle) {
        final TypedArray a =
                A_2.i(
                        context,
                        null,
                        R.styleable.MaterialAlertDialog,
                        alertDialogBackgroundAtt,
                        alertDialogStyle);

        // Each of the four insets falls back to a dimension resource when the style leaves it
        // unset.
        final int defaultInset =
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start);

        final int defaultInsetStart = defaultInset;
        final int insetStart =
                a.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetStart, defaultInsetStart);

        final int defaultInsetTop =
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top);

        final int insetTop =
                a.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, defaultInsetTop);

        final int defaultInsetEnd =
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end);

        final int insetEnd =
                a.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, defaultInsetEnd);

        final int defaultInsetBottom = context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom);
        final int insetBottom = a.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, defaultInsetBottom);

        // Recycled after the last read; the TypedArray is not used after this.
        a.recycle();

        // Example: insetStart 24 and insetEnd 16 give left 24 and right 16 in left-to-right, but
        // left 16 and right 24 in right-to-left.
        boolean isRtl =
                context.getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;

        return new Rect(
                isRtl ? insetEnd : insetStart,
                insetTop,
                isRtl ? insetStart : insetEnd,
                insetBottom);
    }

    /**
     * Wraps an existing background in an InsetDrawable with the provided inset bounds.
     *
     * @return an InsetDrawable containing the provided background drawable and the specified insets.
     */
    public static InsetDrawable insetBackground(Drawable background, Rect backgroundInsets) {
        // The background is drawn shrunk by the insets on each side, which leaves the inset margin
        // undrawn.
        return new InsetDrawable(
                background,
                backgroundInsets.left,
                backgroundInsets.top,
                backgroundInsets.right,
                backgroundInsets.bottom);
    }
}
