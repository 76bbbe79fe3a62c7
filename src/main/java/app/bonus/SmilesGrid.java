/*
 * Fills an item grid with the smile pictures named in the settings and locks each one whose bit is
 * clear in the given mask.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.game.LongBitmask;
import app.shop.ItemGrid;
import com.raldavik.mkenin.cardgames.CardGame;

public class SmilesGrid extends ItemGrid {

	private final LongBitmask smileStock;

	public SmilesGrid(CardGame game, final LongBitmask smiles, ItemGrid.SelectionListener listener) {
		super(game, listener);
		smileStock = smiles;
	}

	@Override
	protected String getEmptyMessage() {
		return game.localize("smilesNotAvailable");
	}

	@Override
	protected void loadItems() {
		for (int i = 0; i < game.settings.numSmiles; i++) {
			// Files are numbered from 1, while grid and bit indexes start at 0.
			String filename = "universal/smiles" + (i + 1);
			String name = filename+".png";
			Texture texture = game.getTexture3(name);
			addRegion(new TextureRegion(texture));
		}
	}

	@Override
	protected boolean isLocked(int index) {
		return !smileStock.isBitSet(index);
	}
}
