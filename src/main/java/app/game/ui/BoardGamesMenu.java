/*
 * Lists the board-type games in this menu once the inherited layout is in place. It adds nine
 * games in a fixed order, and adds UNO as a tenth only on premium platforms or for players past
 * level 50.
 */
package app.game.ui;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

public class BoardGamesMenu extends GameTypeTabs {

    public BoardGamesMenu(CardGame g) {
        super(g, 0);
    }

    @Override
    public void setLayout(float x, float y, final float width, float height, int add_left, int add_right) {
        super.setLayout(x, y, width, height, add_left, add_right);
        addGame(GAME_TYPE.CHEKERS);
        addGame(GAME_TYPE.TALVOTIX);
        addGame(GAME_TYPE.DOMINO);
        addGame(GAME_TYPE.CHESS);
        addGame(GAME_TYPE.DOTS);
        addGame(GAME_TYPE.REVERSI);
        addGame(GAME_TYPE.GOMOKU);

        addGame(GAME_TYPE.SEABATTLE);
        addGame(GAME_TYPE.PARCHIS);
        // The level test is strictly greater, so level 50 leaves UNO out and level 51 adds it.
        if (game.platform.isPremium() || game.level > 50)
            addGame(GAME_TYPE.UNO);
    }

}
