/*
 * Fills the pager with stats pages for twelve game types, all using the BasicGameStats table
 * except PREFERANSE, which uses the money-based PokerStats layout.
 */
package app.paging;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class TrickGamesStats extends PagedGroup {

    public TrickGamesStats(CardGame game) {
        super(game);
    }

    @Override
    protected void layoutPages(float size) {
        // Resetting the FOOL page also replaces game.settings.foolRecords with a fresh 3 by 10
        // array; PREFERANSE's stats must be a MoneyStats for the PokerStats cast to succeed.
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.FOOL, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.DEBERC, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.G1000, size));
        addPage(new PokerStats(game, cSettings.GAME_TYPE.PREFERANSE, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.G101, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.NINE, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.KOZEL, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.HEARTS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.KING, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.TERC, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.ODESSA, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.RUMMY, size));
    }

}
