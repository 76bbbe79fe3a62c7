/*
 * Callbacks a shadow-drawing component needs: set background, set four padding values, report
 * whether the shadow is visible.
 */
package ui.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {
  void setBackgroundDrawable(final Drawable p0);
  
  void setShadowPadding(final int p0, final int p1, final int p2, final int p3);
  
  boolean isShadowVisible();
}
