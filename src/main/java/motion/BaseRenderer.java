package motion;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;
import layout.SeatLayout;

/**
 * Turns a seat's point and facing (from app.outline2) into its places (layout.SeatLayout): the
 * span of its hand across the facing, the fan angles, the step between cards, the name label,
 * the pile of won cards and the smile and sticker points. The subclasses change single steps.
 * Lengths are in card units (physics.forceUnit is the card width, physics.lateralUnit the card
 * height) times the game's scale factor.
 */
public class BaseRenderer {
   protected final CardGame game;
   protected final CarState state;
   /** Facing of the seat being placed. */
   protected Vector2 car = new Vector2(0, 1);
   protected final Physics physics = new Physics();

   public static class Physics {
      public float forceUnit;
      public float lateralUnit;
   }

   public BaseRenderer(CardGame game, CarState state) {
      this.game = game;
      this.state = state;
      physics.forceUnit = state.width;
      physics.lateralUnit = state.height;
   }

   public void place(SeatLayout seat, Vector2 position, Vector2 direction) {
      car = direction;
      seat.direction.set(direction);
      // Across the facing: the hand runs along this axis.
      Vector2 across = new Vector2(direction.y, -direction.x);
      float half = computeMaxForce(seat) * 0.5f;
      float shift = computeLateralForce(direction) + computeCoastForce();
      float cx = position.x + across.x * shift;
      float cy = position.y + across.y * shift;
      seat.x1 = cx - across.x * half;
      seat.y1 = cy - across.y * half;
      seat.x2 = cx + across.x * half;
      seat.y2 = cy + across.y * half;
      setSteerAngles(seat, direction);
      updateFriction(seat);
      setBrakeBias(seat);

      // The name sits behind the hand, toward the table's edge.
      float back = computeBaseForce();
      seat.x = seat.x1 - direction.x * back;
      seat.y = seat.y1 - direction.y * back;
      seat.align = Align.left;
      seat.avatarAlign = Align.left;
      if (Math.abs(direction.x) > Math.abs(direction.y)) {
         seat.rotation = direction.x < 0 ? -90 : 90;
         seat.side = direction.x < 0 ? 3 : 2;
      } else {
         seat.rotation = 0;
         seat.side = direction.y > 0 ? 0 : 1;
      }

      // Won cards go off the table behind the seat.
      float out = computeRollingForce(seat) * getGripRatio();
      seat.winPackX = cx - direction.x * out;
      seat.winPackY = cy - direction.y * out;

      // Smiles show over the hand's middle, stickers a little further in.
      float slip = computeSlipForce() * 30;
      seat.pictureX = cx + direction.x * slip;
      seat.pictureY = cy + direction.y * slip;
      seat.stikerX = seat.pictureX + direction.x * slip;
      seat.stikerY = seat.pictureY + direction.y * slip;
   }

   /** Fan angles around the facing: 50 degrees each way. */
   protected void setSteerAngles(SeatLayout seat, Vector2 force) {
      float center = force.angleDeg() - 90;
      seat.rangeStart = center + 50;
      seat.rangeEnd = center - 50;
   }

   /** Step between cards along the hand: a card width and a fifth for the local seat, half otherwise. */
   protected void updateFriction(SeatLayout seat) {
      float factor = car.y > 0 ? 1.2f : 0.5f;
      seat.offsetX = Math.abs(car.y) * physics.forceUnit * factor * game.getScaleFactor();
      seat.offsetY = Math.abs(car.x) * physics.forceUnit * factor * game.getScaleFactor();
   }

   protected void setBrakeBias(SeatLayout seat) {
      seat.spacing = 1.2f;
   }

   /** Length of the hand: four card widths. */
   protected float computeMaxForce(SeatLayout seat) {
      return computeRollingForce(seat);
   }

   protected float computeRollingForce(SeatLayout seat) {
      return physics.forceUnit * 4.0f * game.getScaleFactor();
   }

   protected float computeBaseForce() {
      return physics.lateralUnit * 0.65f * game.getScaleFactor();
   }

   protected float computeSlipForce() {
      return game.getScaleFactor();
   }

   protected float computeCoastForce() {
      return 0;
   }

   protected float getGripRatio() {
      return 1f;
   }

   protected float computeLateralForce(Vector2 force) {
      return 0;
   }
}
