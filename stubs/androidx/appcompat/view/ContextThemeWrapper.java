/*
 * Stand-in for androidx.appcompat.view.ContextThemeWrapper of AppCompat. theme.overlay.ThemeOverlayHelper
 * wraps a context in a theme and reads the theme's id back; Android's own android.view.ContextThemeWrapper
 * does both.
 */
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
