/*
 * A CarState whose width and height are fixed at 203 by 283.
 */
package game.board;

import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class FixedSizeActor extends CarState {

	public FixedSizeActor(CardGame game) {
		super(game);
		width = 203.0F;
		height = 283.0F;
	}

}
