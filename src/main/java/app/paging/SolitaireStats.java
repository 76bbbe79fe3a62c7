/*
 * Detailed stats table for solitaire types with one to three variants, each variant getting its
 * own 3-cell value column and its own index into the DetailedStats arrays. Rules span rows 0 to
 * 10, with row 9 left empty for subclasses to fill with variant headings and row 3 holding a
 * heading across the full width.
 */
package app.paging;

import app.stats.DetailedStats;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public abstract class SolitaireStats extends GameStatsPanel {

    private final int pileCount;

    public SolitaireStats(CardGame game, cSettings.GAME_TYPE type, float size, int pileCount) {
        super(game, type, size);

        this.pileCount = pileCount;
    }

    @Override
    protected void layoutLines() {
        // Width grows by 3 cells per extra pile: 12 for one pile, 15 for two, 18 for three.
        addLine(0, 0, 12 + (pileCount - 1) * 3);
        addLine(0, 1, 12 + (pileCount - 1) * 3);
        addLine(0, 2, 12 + (pileCount - 1) * 3);
        addLine(0, 3, 12 + (pileCount - 1) * 3);
        addLine(0, 4, 12 + (pileCount - 1) * 3);
        addLine(0, 5, 12 + (pileCount - 1) * 3);
        addLine(0, 6, 12 + (pileCount - 1) * 3);
        addLine(0, 7, 12 + (pileCount - 1) * 3);
        addLine(0, 8, 12 + (pileCount - 1) * 3);
        addLine(0, 9, 12 + (pileCount - 1) * 3);
        addLine(0, 10, 12 + (pileCount - 1) * 3);

        addVerticalLine(0, 0, 10);
        addVerticalLine(9, 0, 3);
        addVerticalLine(9, 4, 6);
        // Inner dividers break at row 3 so the heading there spans all columns; the nested
        // branches cover one, two or three piles and end with a full-height right edge at column
        // 12, 15 or 18.
        if (pileCount > 1) {
            addVerticalLine(12, 0, 3);
            addVerticalLine(12, 4, 6);
            if (pileCount > 2) {
                addVerticalLine(15, 0, 3);
                addVerticalLine(15, 4, 6);
                addVerticalLine(18, 0, 10);
            } else
                addVerticalLine(15, 0, 10);
        } else
            addVerticalLine(12, 0, 10);
    }

    @Override
    protected void layoutLabels() {
        addLabel(game.localize("recordStr")       , 0, 8, 0, Align.left);
        addLabel(game.localize("numGamesStr")     , 0, 7, 0, Align.left);
        addLabel(game.localize("numTimeStr")      , 0, 6, 0, Align.left);
        addLabel(game.localize("numWinsStr")      , 0, 5, 0, Align.left);
        addLabel(game.localize("percentWinStr")   , 0, 4, 0, Align.left);
        // Centers the heading roughly on the table using integer division: two piles give 18 / 2 -
        // 1 = 8, three give 21 / 2 - 1 = 9.
        addLabel(game.localize("averageWonGameStr"), (12 + pileCount * 3) / 2 - 1 , 3, 0, Align.center);
        addLabel(game.localize("timeStr")  , 0, 2, 0, Align.left);
        addLabel(game.localize("undoStr")         , 0, 1, 0, Align.left);
        addLabel(game.localize("hintsStr")        , 0, 0, 0, Align.left);

        DetailedStats detailedStats = (DetailedStats) stats;
        for (int i = 0; i < pileCount; ++i) {
            int record = detailedStats.record[i];
            // Pile i's values go in column 10 + 3i, the middle of its 3-cell band: 10, 13 and 16.
            int x = 10 + i * 3;

            addNumber(record                        , x, 8, 0, Align.center);
            addNumber(detailedStats.numGamesStarted[i], x, 7, 0, Align.center);
            addTime(detailedStats.allWinTime[i] + detailedStats.allLostTime[i], x, 6, 0, Align.center);
            addNumber(detailedStats.numGamesWin[i]  , x, 5, 0, Align.center);
            addNumber(detailedStats.winPercent[i]   , x, 4, 0, Align.center);
            addTime(detailedStats.numGamesWin[i] == 0 ? 0 : detailedStats.allWinTime[i] / detailedStats.numGamesWin[i], x, 2, 0, Align.center);
            addNumber(detailedStats.avgWinUndo[i]   , x, 1, 0, Align.center);
            addNumber(detailedStats.avgWinHint[i], x, 0, 0, Align.center);
        }
    }
}
