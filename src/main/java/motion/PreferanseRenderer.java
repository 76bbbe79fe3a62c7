package motion;

import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

/** Seat places of the Preferanse tables: those of BaseRenderer. */
public class PreferanseRenderer extends BaseRenderer {

   public PreferanseRenderer(CardGame game, CarState state) {
      super(game, state);
   }
}
