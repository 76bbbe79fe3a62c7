/*
 * Installs an outline provider that copies the strategy's path onto the view's outline. On each
 * apply the view either clips to that outline or, when alwaysInvalidate is set, turns clipping off
 * and redraws the whole view.
 */
package app.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class PathOutline extends OutlineStrategy {
    PathOutline(View view) {
        installProvider(view);
    }

    private void installProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View v, Outline out) {
                // An empty path leaves the outline unchanged.
                if (!path.isEmpty()) {
                    out.setPath(path);
                }
            }
        });
    }

    @Override void applyOutline(View view) {
        view.setClipToOutline(!shouldInvalidate());
        if (shouldInvalidate()) view.invalidate();
        else                    view.invalidateOutline();
    }

    @Override boolean shouldInvalidate() { return alwaysInvalidate; }
}
