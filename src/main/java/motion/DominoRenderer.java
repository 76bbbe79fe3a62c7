package motion;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;
import layout.SeatLayout;

/** Seat places of the Domino tables: those of BaseRenderer, with the local hand's tiles whole. */
public class DominoRenderer extends BaseRenderer {

   public DominoRenderer(CardGame game, CarState state) {
      super(game, state);
   }

   /** The seat facing up lies at least half a tile above the bottom edge, so its tiles show whole. */
   @Override
   public void place(SeatLayout seat, Vector2 position, Vector2 direction) {
      float low = physics.lateralUnit * 0.5f * game.getScaleFactor();
      super.place(seat, direction.y > 0 ? new Vector2(position.x, Math.max(position.y, low)) : position, direction);
   }
}
