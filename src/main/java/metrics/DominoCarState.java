package metrics;

import carousel.CarState;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Tile size of the domino table (game.board.DominoScreen): 81 by 151, scaled by the player's
 * card-size setting, as program A's cDominoScreen dominoSize.
 */
public class DominoCarState extends CarState {

	public DominoCarState(CardGame game) {
		super(game);
		width = 81f * game.settings.globalCardMultipler;
		height = 151f * game.settings.globalCardMultipler;
	}

}
