/*
 * Draws a two-column, four-row stats table for one game type: localized captions on the left and
 * the shared GameStats counters on the right.
 */
package app.paging;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BasicGameStats extends GameStatsPanel {

    public BasicGameStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size);
    }

    @Override
    protected void layoutLines() {
        // Horizontal rules at rows 0 to 4 bound four rows, and verticals at 0, 9 and 12 split the
        // caption cells from the value cells, so resizeToContent gives a 12 by 4 cell panel.
        addLine(0, 0, 12);
        addLine(0, 1, 12);
        addLine(0, 2, 12);
        addLine(0, 3, 12);
        addLine(0, 4, 12);

        addVerticalLine(0, 0, 4);
        addVerticalLine(9, 0, 4);
        addVerticalLine(12, 0, 4);
    }

    @Override
    protected void layoutLabels() {
        addLabel(game.localize("numGamesStr"), 0, 3, 0, Align.left);
        addLabel(game.localize("numTimeStr"), 0, 2, 0, Align.left);
        addLabel(game.localize("numWinsStr"), 0, 1, 0, Align.left);
        addLabel(game.localize("percentWinStr"), 0, 0, 0, Align.left);

        addNumber(stats.numGames      , 10, 3, 0, Align.center);
        addTime(stats.allTime         , 10, 2, 0, Align.center);
        addNumber(stats.numWin        , 10, 1, 0, Align.center);
        addNumber(stats.percentWin    , 10, 0, 0, Align.center);
    }


}
