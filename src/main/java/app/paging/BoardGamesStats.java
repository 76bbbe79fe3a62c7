/*
 * Builds one statistics page per listed game type, all with the four-row BasicGameStats layout, so
 * each page shows games, time, wins and win percentage.
 */
package app.paging;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BoardGamesStats extends PagedGroup {

    public BoardGamesStats(CardGame game) {
        super(game);
    }

    @Override
    protected void layoutPages(float size) {
        // Pages are added in this order at the same size; resetting the CHEKERS, CHESS, REVERSI,
        // GOMOKU or SEABATTLE page also clears that game's record arrays in settings.
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.CHEKERS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.TALVOTIX, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.DOMINO, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.CHESS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.DOTS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.REVERSI, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.GOMOKU, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.SEABATTLE, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.PARCHIS, size));
        addPage(new BasicGameStats(game, cSettings.GAME_TYPE.UNO, size));
    }
}
