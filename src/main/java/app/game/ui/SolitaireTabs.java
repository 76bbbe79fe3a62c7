/*
 * Builds the solitaire tab. Klondike always takes the first slot, and the other six games are
 * added only when no online game is being created, so an online host sees a single tile.
 */
package app.game.ui;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SolitaireTabs extends GameTypeTabs {
	public SolitaireTabs(CardGame game) {
		super(game, 0);
	}

	@Override
	public void setLayout(float left, float top, float bottom, float right, int tabIndex, int selectedIndex) {
		super.setLayout(left, top, bottom, right, tabIndex, selectedIndex);
		this.addGame(cSettings.GAME_TYPE.KLONDIKE);
		if(!game.settings.onlineCreateGame) {
			this.addGame(cSettings.GAME_TYPE.SPIDER);
			this.addGame(cSettings.GAME_TYPE.FREE_CELL);
			this.addGame(cSettings.GAME_TYPE.STALACTITES);
			this.addGame(cSettings.GAME_TYPE.PIRAMID);
			this.addGame(cSettings.GAME_TYPE.SCORPIO);
			this.addGame(cSettings.GAME_TYPE.YUKON);
		}
	}
}
