/*
 * Fills a card-game tab with twelve tiles once the base class has computed its slots and cleared
 * any old tiles. The calls run in slot order, and twelve games use every slot the base class
 * allocates.
 */
package app.game.ui;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class CardGameTabs extends GameTypeTabs {
	public CardGameTabs(CardGame game) {
		super(game, 0);
	}

	@Override
	public void setLayout(float left, float top, float bottom, float right, int tabIndex, int selectedIndex) {
		// Must come first: it creates the slots that addGame indexes and removes the tiles of any
		// previous layout.
		super.setLayout(left, top, bottom, right, tabIndex, selectedIndex);
		this.addGame(cSettings.GAME_TYPE.FOOL);
		this.addGame(cSettings.GAME_TYPE.DEBERC);
		this.addGame(cSettings.GAME_TYPE.G1000);
		this.addGame(cSettings.GAME_TYPE.PREFERANSE);
		this.addGame(cSettings.GAME_TYPE.G101);
		this.addGame(cSettings.GAME_TYPE.NINE);
		this.addGame(cSettings.GAME_TYPE.KOZEL);
		this.addGame(cSettings.GAME_TYPE.HEARTS);
		this.addGame(cSettings.GAME_TYPE.KING);
		this.addGame(cSettings.GAME_TYPE.TERC);
		this.addGame(cSettings.GAME_TYPE.ODESSA);
		this.addGame(cSettings.GAME_TYPE.RUMMY);
	}
}
