// Stand-in for androidx.core.graphics.ColorUtils (androidx core, an Android library). Only
// the member the project calls: ui.shadow.ShadowRenderer.
package androidx.core.graphics;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha byte replaced by alpha (0 to 255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
