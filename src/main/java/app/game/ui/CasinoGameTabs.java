/*
 * Builds the casino tab. Klondike always takes the first slot, and two further games are added on
 * every platform except iOS without premium, where the tab shows a single tile.
 */
package app.game.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class CasinoGameTabs extends GameTypeTabs {
	public CasinoGameTabs(CardGame game) {
		super(game, 0);
	}

	@Override
	public void setLayout(float left, float top, float bottom, float right, int tabIndex, int selectedIndex) {
		super.setLayout(left, top, bottom, right, tabIndex, selectedIndex);
		this.addGame(cSettings.GAME_TYPE.KLONDIKE);
		if(Gdx.app.getType() != Application.ApplicationType.iOS || game.platform.isPremium()) {
			this.addGame(cSettings.GAME_TYPE.BLACKJACK);
			this.addGame(cSettings.GAME_TYPE.RUS_POCKER);
		}

	}
}
