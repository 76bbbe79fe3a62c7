/*
 * Four-row stats table for money-based games: rounds played, total time, money won and money lost,
 * read from the game's stats cast to MoneyStats.
 */
package app.paging;

import app.stats.MoneyStats;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PokerStats extends GameStatsPanel {

    public PokerStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size);
    }

    @Override
    protected void layoutLines() {
        // Same 12 by 4 cell grid as BasicGameStats, with the caption column ending at 9.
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
        addLabel(game.localize("numRoundsStr"), 0, 3, 0, Align.left);
        addLabel(game.localize("numTimeStr"), 0, 2, 0, Align.left);
        addLabel(game.localize("numWinMoneyStr"), 0, 1, 0, Align.left);
        addLabel(game.localize("numLostMoneyStr"), 0, 0, 0, Align.left);

        // Throws ClassCastException if this game type's stats object is not a MoneyStats, so only
        // pass types whose stats are money-based.
        MoneyStats moneyStats = (MoneyStats) stats;

        addNumber(moneyStats.numTurns    ,10, 3, 0, Align.center);
        addTime(moneyStats.allTime       , 10, 2, 0, Align.center);
        addNumber(moneyStats.winMoney    , 10, 1, 0, Align.center);
        addNumber(moneyStats.lostMoney   , 10, 0, 0, Align.center);

    }
}
