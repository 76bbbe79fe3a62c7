/*
 * Supplies ground-mode values for the BaseRenderer hooks. Friction offsets, force caps and
 * coasting depend on whether car.y is positive and whether the screen is wide.
 */
package motion;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import layout.SeatLayout;
import carousel.CarState;

public class GroundModel extends BaseRenderer {

   public GroundModel(CardGame game, CarState car) {
      super(game, car);
   }


   @Override
   protected void updateFriction(SeatLayout bounds) {
      float surfaceFactor = car.y > 0 ? 2.3f : 1.0f;
      surfaceFactor *= game.getScaleFactor();

      // Wide screens use the stronger friction factors
      if (game.isWideScreen()) {
         bounds.offsetX = Math.abs(car.y) * physics.forceUnit * surfaceFactor * 0.5f;
         bounds.offsetY = Math.abs(car.x) * physics.forceUnit * surfaceFactor * 0.5f;
      } else {
         // Narrow screens replace the surface factor with 1.0 or 0.8. For example, car.y 2,
         // forceUnit 1 and scale 1 give an offsetX of 1.0 here, against 2.3 on a wide screen.
         float reducedFactor = car.y > 0 ? 1.0f : 0.8f;
         reducedFactor *= game.getScaleFactor();
         bounds.offsetX = Math.abs(car.y) * physics.forceUnit * reducedFactor * 0.5f;
         bounds.offsetY = Math.abs(car.x) * physics.forceUnit * reducedFactor * 0.5f;
      }
   }

   @Override
   protected float computeMaxForce(SeatLayout bounds) {
      // When car.y is at or below zero, the cap comes from the view size. A wide 1000 by 600 view
      // gives min(420, 650) = 420.
      if (car.y <= 0) {
         if (game.isWideScreen()) {
            return Math.min(game.getViewHeight() * 0.7f, game.getViewWidth() * 0.65f);
         } else {
            return game.getViewWidth() * 0.55f;
         }
      } else {
         return computeRollingForce(bounds);
      }
   }

   @Override
   protected float computeRollingForce(SeatLayout bounds) {
      return physics.forceUnit * 10.0f * 1.6f * game.getScaleFactor();
   }

   @Override
   protected float computeCoastForce() {
      // Only narrow screens with a positive car.y coast. For example, a width of 1000 gives 60.
      if (car.y > 0) {
         if (game.isWideScreen()) {
            return 0;
         } else {
            return game.getViewWidth() * 0.06f;
         }
      }
      return 0;
   }

   @Override
   protected float getGripRatio() {
      return game.isWideScreen() ? 0.7f : 0.85f;
   }

   @Override
   protected float computeLateralForce(Vector2 force) {
      // Any nonzero x, whatever its sign, yields the same negative value.
      if (force.x != 0) {
         return -physics.lateralUnit * game.getScaleFactor() * 0.7f;
      }
      return 0;
   }

}
