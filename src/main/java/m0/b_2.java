/*
 * Builds an a_2 from a canvas and two long values, then calls n on it with the snapshots count.
 */
package m0;

import X0.n_2;
import X0.s_2;

import i0.D1_2;
import i0.y1_2;

public abstract class b_2 {

   public static final a_2 a(
         D1_2 canvas,
         long selV,
         long effectV,
         int snapshots
   ) {
      a_2 effects = new a_2(canvas, selV, effectV, null);
      effects.n(snapshots);
      return effects;
   }

   // Arguments whose bit is set in the mask take their default values
   public static a_2 b(
         D1_2 canvas,
         long selV,
         long effectV,
         int snapshots,
         int $mask,
         Object $handler
   ) {
      // Bit 1, the canvas, is never checked. For example, mask 6 replaces selV and effectV but
      // keeps the given snapshots.
      if ((($mask & 2) != 0)) {
         selV = n_2.b.a();
      }
      if ((($mask & 4) != 0)) {
         // The default effectV is derived from the canvas's current width and height.
         effectV = s_2.a(canvas.getWidth(), canvas.getHeight());
      }
      if ((($mask & 8) != 0)) {
         snapshots = y1_2.a.a();
      }
      return a(canvas, selV, effectV, snapshots);
   }
}
