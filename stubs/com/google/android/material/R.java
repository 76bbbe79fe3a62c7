/*
 * Stand-in for com.google.android.material.R of Material Components: the two theme attributes that
 * theme.overlay.ThemeOverlayHelper reads. Material's resources are not here, so the ids name no attribute
 * of this app (styled attributes read as unset).
 */
package com.google.android.material;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int theme = 0x7f040001;
        public static final int materialThemeOverlay = 0x7f040002;
    }
}
