/*
 * Supplies air-mode values for the BaseRenderer hooks. It writes the steering range, friction
 * offsets and spacing into a SeatLayout, and returns force magnitudes scaled by the game's scale
 * factor and, for most of them, the physics force unit.
 */
package motion;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import layout.SeatLayout;
import carousel.CarState;

public class AirModel extends BaseRenderer {

   public AirModel(CardGame game, CarState car) {
      super(game, car);
   }

   @Override
   protected void setSteerAngles(SeatLayout bounds, Vector2 force) {
      // A vertical force below 1 in magnitude zeroes the range; otherwise both ends become 90. For
      // example, a force.y of -1.5 gives 90.
      if (Math.abs(force.y) < 1.0f) {
         bounds.rangeStart = 0.0f;
         bounds.rangeEnd = 0.0f;
      } else {
         bounds.rangeStart = 90.0f;
         bounds.rangeEnd = 90.0f;
      }
   }

   @Override
   protected void updateFriction(SeatLayout bounds) {
      // The axes cross over: offsetX grows with |car.y| and offsetY with |car.x|.
      bounds.offsetX = Math.abs(car.y) * physics.forceUnit * game.getScaleFactor();
      bounds.offsetY = Math.abs(car.x) * physics.forceUnit * game.getScaleFactor();
   }

   @Override
   protected void setBrakeBias(SeatLayout bounds) {
      // Adjust brake bias based on screen type
      if (game.isWideScreen()) {
         // A car.y of exactly zero takes the lower value.
         bounds.spacing = car.y > 0 ? 1f : 0.7f;
      } else {
         bounds.spacing = car.y > 0 ? 0.9f : 0.75f;
      }
   }

   @Override
   protected float computeRollingForce(SeatLayout bounds) {
      return physics.forceUnit * 7.0f * game.getScaleFactor();
   }

   @Override
   protected float computeBaseForce() {
      return physics.forceUnit * 2.0f * game.getScaleFactor();
   }

   @Override
   protected float computeSlipForce() {
      return (car.y > 0 ? 0.7f : 0.65f) * game.getScaleFactor();
   }

   @Override
   protected float computeCoastForce() {
      return 0;
   }

   @Override
   protected float getGripRatio() {
      return game.isWideScreen() ? 0.7f : 1f;
   }
}
