/*
 * Tints a background color toward an overlay color by an amount that grows with elevation, then
 * faintly adds an accent color. The Context constructor reads the enable flag and the overlay,
 * accent and surface colors from theme attributes, falling back to false and 0, and reads the
 * display density. It then passes these to the explicit constructor, so every field is final
 * afterwards. compositeOverlayIfNeeded tints only when the provider is enabled and the color is
 * the surface color. compositeOverlay does the blending, and calculateOverlayAlphaFraction
 * supplies the blend fraction.
 */
package material.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import color.ColorBlending;

import com.google.android.material.R;

import theme.AttributeReader;

public class ElevationOverlayProvider {
    /**
     * Rounds to 5, an alpha on the 0–255 scale, so the accent layer is barely visible.
     */
    private static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);
    private final int accentColor;
    private final int overlayColor;
    private final boolean overlayEnabled;
    private final float density;
    private final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        this(AttributeReader.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), ColorBlending.resolveColor(context, R.attr.elevationOverlayColor, 0), ColorBlending.resolveColor(context, R.attr.elevationOverlayAccentColor, 0), ColorBlending.resolveColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float density) {
        this.overlayEnabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
        // Any color other than the surface color, or any color at all while disabled, comes back
        // unchanged.
        return (this.overlayEnabled && isSurfaceColor(backgroundColor)) ? compositeOverlay(backgroundColor, elevation) : backgroundColor;
    }

    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayFraction = calculateOverlayAlphaFraction(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        // Alpha is forced to 255 before blending so the fraction acts on the color channels alone;
        // the original alpha is put back on the return line.
        int compositeOverlay = ColorBlending.blend(ColorUtils.setAlphaComponent(backgroundColor, 255), this.overlayColor, overlayFraction);
        // No accent is added when the fraction is zero, or when the accent resolved to 0, the
        // fallback used when the attribute is absent.
        if (overlayFraction > 0.0f && this.accentColor != 0) {
            compositeOverlay = ColorBlending.composite(compositeOverlay, ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ALPHA));
        }
        return ColorUtils.setAlphaComponent(compositeOverlay, backgroundAlpha);
    }

    public float calculateOverlayAlphaFraction(float elevation) {
        // Zero or negative density or elevation gives no tint, which also keeps the division below
        // from dividing by zero.
        if (this.density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Converts pixels to density-independent units. With elevation 8 at density 2 this gives
        // 4, then log1p(4)·4.5 + 2 ≈ 9.24, so the fraction is about 0.092. Any positive elevation
        // yields at least 0.02.
        float relativeElevation = elevation / this.density;
        // Logarithmic growth with elevation, capped at fully opaque
        return Math.min(((float) Math.log1p(relativeElevation) * 4.5f + 2.0f) / 100.0f, 1.0f);
    }

    public int computeSurfaceColorWithOverlay(float elevation) {
        return compositeOverlayIfNeeded(this.surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return this.overlayEnabled;
    }

    /**
     * Forces the input's alpha to 255 and compares the result with the stored surface color, so a
     * translucent stored surface color never matches.
     */
    private boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }
}
