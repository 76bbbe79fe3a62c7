/*
 * Plays the first tile in hand order that the board accepts. The tile is removed from the pieces
 * and placed, and the call returns 1, or it returns -1 when no tile fits.
 */
package ai.strategy;

import app.cardhand.CardFanLayout;
import app.ui.board.CardImage;
import game.board.DominoScreen;

public class FirstFitTileStrategy extends PieceLocator {

	int mode = 1;
	DominoScreen game;

	public FirstFitTileStrategy(CardFanLayout tiles, DominoScreen game) {
		super(tiles);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		// play the first tile that fits
		for (int i = 0; i < pieces.size(); i++) {
			CardImage tile = (CardImage) pieces.get(i);
			if (game.board.canPlayTile(tile, pieces)) {
				// Returning right after the removal keeps the loop index from skipping a shifted
				// element.
				pieces.remove(tile);
				game.placeDomino(tile, (byte) 0);
				return 1;
			}
		}
		return -1;
	}

}
