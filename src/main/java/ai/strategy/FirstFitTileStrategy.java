package ai.strategy;

import app.cardhand.TileHand;
import game.board.TileGameScreen;
import tile.Tile;

public class FirstFitTileStrategy extends TileStrategy {

	int mode = 1;
	TileGameScreen game;

	public FirstFitTileStrategy(TileHand tiles, TileGameScreen game) {
		super(tiles);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		// play the first tile that fits
		for (int i = 0; i < tiles.size(); i++) {
			Tile tile = (Tile) tiles.get(i);
			// The tile leaves the hand before it is placed. No fitting tile, or an empty hand,
			// gives -1.
			if (game.table.canPlace(tile, tiles)) {
				tiles.remove(tile);
				game.placeTile(tile, (byte) 0);
				return 1;
			}
		}
		return -1;
	}

}
