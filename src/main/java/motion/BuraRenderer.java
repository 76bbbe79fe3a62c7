package motion;

import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

/** Seat places of the Bura tables: those of BaseRenderer. */
public class BuraRenderer extends BaseRenderer {

   public BuraRenderer(CardGame game, CarState state) {
      super(game, state);
   }
}
