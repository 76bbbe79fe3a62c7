package motion;

import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

/** Seat places of the Domino tables: those of BaseRenderer. */
public class DominoRenderer extends BaseRenderer {

   public DominoRenderer(CardGame game, CarState state) {
      super(game, state);
   }
}
