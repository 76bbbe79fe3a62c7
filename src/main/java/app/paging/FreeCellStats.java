/*
 * Lays out a single-column detailed stats table: five overall rows, a full-width heading, then
 * three per-won-game averages, all read from index 0 of the DetailedStats arrays;
 * SolitaireStatsGroup uses it for several solitaire types.
 */
package app.paging;

import app.stats.DetailedStats;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class FreeCellStats extends GameStatsPanel {

    public FreeCellStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size);
    }

    @Override
    protected void layoutLines() {
        addLine(0, 0, 12);
        addLine(0, 1, 12);
        addLine(0, 2, 12);
        addLine(0, 3, 12);
        addLine(0, 4, 12);
        addLine(0, 5, 12);
        addLine(0, 6, 12);
        addLine(0, 7, 12);
        addLine(0, 8, 12);
        addLine(0, 9, 12);

        // The middle divider at column 9 is drawn as two pieces, rows 0 to 3 and 4 to 9, leaving
        // row 3 open so the heading there spans the full 12-cell width.
        addVerticalLine(0, 0, 9);
        addVerticalLine(9, 0, 3);
        addVerticalLine(9, 4, 5);
        addVerticalLine(12, 0, 9);
    }

    @Override
    protected void layoutLabels() {
        addLabel(game.localize("recordStr"), 0, 8, 0, Align.left);
        addLabel(game.localize("numGamesStr"), 0, 7, 0, Align.left);
        addLabel(game.localize("numTimeStr"), 0, 6, 0, Align.left);
        addLabel(game.localize("numWinsStr"), 0, 5, 0, Align.left);
        addLabel(game.localize("percentWinStr"), 0, 4, 0, Align.left);
        addLabel(game.localize("averageWonGameStr"), 6, 3, 0, Align.center);
        addLabel(game.localize("timeStr") , 0, 2, 0, Align.left);
        addLabel(game.localize("undoStr"), 0, 1, 0, Align.left);
        addLabel(game.localize("hintsStr"), 0, 0, 0, Align.left);

        // The cast throws ClassCastException if this game type's stats object is not a
        // DetailedStats.
        DetailedStats detailedStats = (DetailedStats) stats;

        addNumber(detailedStats.record[0], 10, 8, 0, Align.center);
        addNumber(detailedStats.numGamesStarted[0], 10, 7, 0, Align.center);
        // Total play time is won plus lost time, in milliseconds as addTime expects.
        addTime(detailedStats.allWinTime[0] + detailedStats.allLostTime[0], 10, 6, 0, Align.center);
        addNumber(detailedStats.numGamesWin[0], 10, 5, 0, Align.center);
        addNumber(detailedStats.winPercent[0], 10, 4, 0, Align.center);
        // Zero wins short-circuits to 0 to avoid dividing by zero; for example 900000 ms over 3
        // wins gives 300000, shown as 00:05:00.
        addTime(detailedStats.numGamesWin[0] == 0 ? 0 : detailedStats.allWinTime[0] / detailedStats.numGamesWin[0], 10, 2, 0, Align.center);
        addNumber(detailedStats.avgWinUndo[0], 10, 1, 0, Align.center);
        addNumber(detailedStats.avgWinHint[0], 10, 0, 0, Align.center);
    }

}
