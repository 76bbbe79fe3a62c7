/*
 * Draws round-rectangle outlines. Each apply recomputes the corner radius from the shape and
 * bounds, then decides whether one round rect can express the shape: either all corners match, or
 * the bounds can be pushed past a side whose two corners are square. When it can, the view clips
 * to the outline and only the outline is refreshed; otherwise, or when alwaysInvalidate is set,
 * clipping is turned off and the whole view is redrawn. The installed provider reads bounds and
 * radius as left by the last apply.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

class RoundRectOutline extends OutlineStrategy {
    private boolean useRoundRect = false;
    private float radius = 0f;

    RoundRectOutline(View view) {
        installProvider(view);
    }

    private float computeRadius() {
        if (shape == null || bounds == null) return 0f;
        return shape.cornerSize.compute(bounds);
    }

    private void installProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline out) {
                if (shape == null || bounds.isEmpty()) return;
                // Edges are truncated to whole pixels, so a left edge of 10.7 becomes 10.
                out.setRoundRect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom, radius);
            }
        });
    }

    private boolean isUniformCorners() {
        if (bounds.isEmpty() || shape == null) return false;
        return shape.isUniform(bounds);
    }

    private static boolean allCornersCircular(RoundedShape shape) {
        return shape.topLeftCorner	  () instanceof CircleCorner
            && shape.topRightCorner	  () instanceof CircleCorner
            && shape.bottomRightCorner() instanceof CircleCorner
            && shape.bottomLeftCorner () instanceof CircleCorner;
    }

    // Extends the bounds past one side so that a single round rect can stand in for two rounded corners.
    private boolean insetRectForCorners() {
        if (bounds.isEmpty() || shape == null || !roundingEnabled || shape.isUniform(bounds))
            return false;
        // Only circular corners are handled; any other corner type falls back to a full redraw.
        if (!allCornersCircular(shape)) return false;
        float tl = shape.topLeftSize().compute	   (bounds);
        float tr = shape.topRightSize().compute    (bounds);
        float br = shape.bottomRightSize().compute (bounds);
        float bl = shape.bottomLeftSize().compute  (bounds);
        // Example: tl=0, bl=0, tr=br=12 moves the left edge out by 12 and sets the radius to 12.
        if (tl == 0f && bl == 0f && tr == br) {
            bounds.set(bounds.left - tr, bounds.top, bounds.right, bounds.bottom);
            radius = tr;
        } else if (tl == 0f && tr == 0f && br == bl) {
            bounds.set(bounds.left, bounds.top - br, bounds.right, bounds.bottom);
            radius = br;
        } else if (tr == 0f && br == 0f && tl == bl) {
            bounds.set(bounds.left, bounds.top, bounds.right + tl, bounds.bottom);
            radius = tl;
        } else if (br == 0f && bl == 0f && tl == tr) {
            bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + tl);
            radius = tl;
        } else {
            return false;
        }
        return true;
    }

    @Override void applyOutline(View view) {
        // Order matters: the radius is set before insetRectForCorners, which may overwrite it and
        // move bounds.
        radius      = computeRadius();
        useRoundRect = isUniformCorners() || insetRectForCorners();
        view.setClipToOutline(!shouldInvalidate());
        if (shouldInvalidate()) view.invalidate();
        else                    view.invalidateOutline();
    }

    @Override boolean shouldInvalidate() {
        return !useRoundRect || alwaysInvalidate;
    }
}
