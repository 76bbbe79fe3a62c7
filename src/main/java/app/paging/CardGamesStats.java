/*
 * Fills the pager with stats pages for a set of game types, using money-based PokerStats pages for
 * the two poker types and BasicGameStats for the rest.
 */
package app.paging;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class CardGamesStats extends PagedGroup {

    public CardGamesStats(CardGame game) {
        super(game);
    }

    @Override
    protected void layoutPages(float size) {
        // The HOLDEM and OMAHA pages appear on every platform except iOS, where they need a
        // premium platform; without them the page list starts at MINELOR.
        if (Gdx.app.getType() != Application.ApplicationType.iOS || game.platform.isPremium()) {
            addPage(new PokerStats(game, cSettings.GAME_TYPE.HOLDEM, size));
            addPage(new PokerStats(game, cSettings.GAME_TYPE.OMAHA, size));
        }

        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.MINELOR, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.HRAP, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.BURA, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.g21, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.MUSHKA, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.RAMS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.FURT, size));
    }

}
