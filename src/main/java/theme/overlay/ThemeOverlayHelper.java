/*
 * Wraps a context so that a view can apply the material theme overlay named in its attributes or
 * its default style. wrapWithOverlay reads the overlay id and wraps the context in a
 * ContextThemeWrapper with it. It then reapplies any theme set on the view itself, so that theme
 * wins over the overlay.
 */
package theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayHelper {
    
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] MATERIAL_OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};
    
    /**
     * Index 0 is android:theme and index 1 the material library's theme attribute. Since 0 means
     * unset, android:theme is preferred and the other is used only when android:theme is missing.
     */
    private static int readThemeResId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int themeResId = ta.getResourceId(0, 0);
        int appThemeResId = ta.getResourceId(1, 0);
        // Both values are copied out before recycle, since a TypedArray must not be read after it
        // is recycled.
        ta.recycle();
        return themeResId != 0 ? themeResId : appThemeResId;
    }
    
    private static int readOverlayResId(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        // Passing defStyleAttr and defStyleRes lets the overlay come from the default style as
        // well as from attrs.
        TypedArray ta = context.obtainStyledAttributes(
                attrs, MATERIAL_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayResId = ta.getResourceId(0, 0);
        ta.recycle();
        return overlayResId;
    }
    
    public static Context wrapWithOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        int themeResId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // No new wrapper when the context already carries the overlay theme
        boolean wrappedContext = false;
        if (context instanceof ContextThemeWrapper) {
            wrappedContext = ((ContextThemeWrapper) context).getThemeResId() == themeResId;
        }
        // An overlay id of 0 means none was set, so the caller's context is returned as it is.
        if (themeResId != 0 && !wrappedContext) {
            Context overlayContext = new ContextThemeWrapper(context, themeResId);
            int androidThemeResId = readThemeResId(context, attrs);
            if (androidThemeResId != 0) {
                overlayContext.getTheme().applyStyle(androidThemeResId, true);
            }
            return overlayContext;
        }
        return context;
    }
}
