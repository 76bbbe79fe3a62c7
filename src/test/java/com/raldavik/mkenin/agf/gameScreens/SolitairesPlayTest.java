package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.agf.statistic.cFreeCellStatistic;
import com.raldavik.mkenin.agf.statistic.cKlondikeStatictic;
import com.raldavik.mkenin.agf.statistic.cSolitaireStatistic;
import com.raldavik.mkenin.agf.statistic.cSpiderStatistic;
import com.raldavik.mkenin.agf.statistic.cStalactitesStatistic;
import com.raldavik.mkenin.agf.statistic.cStaticticPiramid;
import com.raldavik.mkenin.agf.statistic.cStatisticScorpio;
import com.raldavik.mkenin.agf.statistic.cStatisticYukon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import testutil.HeadlessGame;

/**
 * Program A's solitaires, each started from the game picker's tile and played by the screen's own hints: the
 * hinted move is made with the touches a player makes (take the card, drag it over the target, let go), the
 * stock is tapped when there is no hint, until the game is won or lost; the statistics count the game.
 */
public class SolitairesPlayTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CasinoGamesPlayTest.startProgram();
    }

    @AfterClass
    public static void stopProgram() {
        CasinoGamesPlayTest.stopProgram();
    }

    static final cCardPack[] last = new cCardPack[2];
    static int moves;

    static Vector2 at(cCardPack pack, int index) {
        cCard card = index >= 0 && index < pack.numCards ? pack.cards[index] : null;
        return card == null ? new Vector2(pack.x, pack.y) : new Vector2(card.GetCenterX(), card.GetCenterY());
    }

    /**
     * Makes the screen's first hint as touches, or taps the stock; false when there is neither, or after 400 moves
     * (Spider's and Yukon's hints can go round in circles).
     */
    static boolean playHint(cSolitaireScreen screen) {
        screen.FindHint();
        screen.showHint = -1;
        boolean canDeal = screen.mainPack.numCards > 0 || screen.mainOpenPack != null && screen.mainOpenPack.numCards > 0;
        // The first hint that does not undo the last move, else the stock.
        cSolitaireScreen.cHint hint = new cSolitaireScreen.cHint();
        hint.source = screen.mainPack;
        for (int i = screen.numHint - 1; i >= 0; i--) {
            cSolitaireScreen.cHint h = screen.hint[i];
            if (h.source != null && h.target != null && !(h.source == last[1] && h.target == last[0])) hint = h;
        }
        if (hint.source == screen.mainPack && !canDeal && screen instanceof cSolitaireFreeCellScreen) {
            // FreeCell hints no move into a free cell: the player puts a column's top card into an empty one.
            cSolitaireFreeCellScreen freeCell = (cSolitaireFreeCellScreen) screen;
            for (cCardPack cell : freeCell.freePacks) if (cell.numCards == 0) hint.target = cell;
            for (cCardPack column : freeCell.columnPack) if (column.numCards > 0 && hint.target != null) hint.source = column;
            hint.startCard = hint.source.numCards - 1;
        }
        if (hint.source == screen.mainPack && !canDeal || moves++ > 400) return false;
        last[0] = hint.source;
        last[1] = hint.target;
        if (hint.source == screen.mainPack) {
            Vector2 stock = screen.mainPackRectSprite.getBoundingRectangle().getCenter(new Vector2());
            screen.OnTouchDown(stock.cpy());
            screen.OnTouchUp(stock);
            return true;
        }
        // A card under others shows its top edge only: it is taken there, and carried so that it lies on the target.
        cCard card = hint.source.cards[hint.startCard];
        Vector2 grip = new Vector2(0, card.getHeight() / 2 - 5);
        screen.OnTouchDown(at(hint.source, hint.startCard).add(grip));
        Vector2 target = at(hint.target, hint.target.numCards - 1);
        screen.OnTouchDrag(target.cpy().add(grip));
        for (int i = 0; i < 5; i++) screen.render(0.1f);
        screen.OnTouchUp(target);
        return true;
    }

    /**
     * Plays by hints until the game is over or there is no move left; then the player gives the deal up with the
     * exit dialog's "New" button, which counts it as lost. The statistics count one more game ended, a win as won.
     */
    static void playToTheEnd(cSolitaireScreen screen, cSolitaireStatistic statistic) throws Exception {
        statistic.read();
        int ended = Arrays.stream(statistic.numGamesEnded).sum();
        int won = Arrays.stream(statistic.numGamesWin).sum();
        moves = 0;
        CasinoGamesPlayTest.playUntil(screen, () -> {
            for (int i = 0; i < 10; i++) screen.render(0.1f);
            return screen.gameOver || !playHint(screen);
        });
        boolean lost = CasinoGamesPlayTest.host.onRenderThread(() -> {
            assertTrue("no move was made", screen.numTurns > 0);
            if (screen.gameOver) return screen.lost;
            screen.OnBackPressed();
            int button = 0;
            for (Actor actor : screen.exitDialog.getChildren()) {
                // the buttons are groups of a button and its label: Yes, No, New
                if (actor instanceof Group && ((Group) actor).getChildren().size == 2 && button++ == 2) {
                    HeadlessGame.click(screen.stage, ((Group) actor).getChildren().first());
                }
            }
            assertTrue("a new deal", !screen.gameOver);
            return true;
        });
        statistic.read();
        assertEquals("games ended", ended + 1, Arrays.stream(statistic.numGamesEnded).sum());
        assertEquals("games won", won + (lost ? 0 : 1), Arrays.stream(statistic.numGamesWin).sum());
    }

    @Test
    public void klondikePlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.KLONDIKE, cSolitaireKlondikeScreen.class), new cKlondikeStatictic());
    }

    @Test
    public void spiderPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.SPIDER, cSolitaireSpiderScreen.class), new cSpiderStatistic());
    }

    @Test
    public void freeCellPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.FREE_CELL, cSolitaireFreeCellScreen.class), new cFreeCellStatistic());
    }

    @Test
    public void stalactitesPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.STALACTITES, cSolitaireStalactites.class), new cStalactitesStatistic());
    }

    @Test
    public void pyramidPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.PIRAMID, cSolitairePiramidScreen.class), new cStaticticPiramid());
    }

    /** A pyramid cleared just before a pause, its leftover cards still going out, is won once the game resumes. */
    @Test
    public void pyramidClearedBeforePauseIsWonAfterResume() throws Exception {
        cSolitairePiramidScreen paused = CasinoGamesPlayTest.start(GAME_TYPE.PIRAMID, cSolitairePiramidScreen.class);
        CasinoGamesPlayTest.host.onRenderThread(() -> {
            for (cCard[] row : paused.tableCards) Arrays.fill(row, null);
            paused.autoActive = true;
            paused.pause();
            return null;
        });
        cSolitairePiramidScreen resumed = CasinoGamesPlayTest.start(GAME_TYPE.PIRAMID, cSolitairePiramidScreen.class);
        CasinoGamesPlayTest.playUntil(resumed, () -> resumed.gameOver);
        assertTrue("won", !resumed.lost);
    }

    @Test
    public void scorpioPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.SCORPIO, cSolitaireScorpioScreen.class), new cStatisticScorpio());
    }

    @Test
    public void yukonPlaysToTheEnd() throws Exception {
        playToTheEnd(CasinoGamesPlayTest.start(GAME_TYPE.YUKON, cSolitaireYukonScreen.class), new cStatisticYukon());
    }

    /** Yukon with every card home but one, which the player drags home: the statistics count one game won. */
    @Test
    public void yukonLastCardHomeCountsOneWin() throws Exception {
        cSolitaireYukonScreen screen = CasinoGamesPlayTest.start(GAME_TYPE.YUKON, cSolitaireYukonScreen.class);
        cStatisticYukon statistic = new cStatisticYukon();
        statistic.read();
        int won = Arrays.stream(statistic.numGamesWin).sum();
        CasinoGamesPlayTest.playUntil(screen, () -> !screen.autoDeal);
        CasinoGamesPlayTest.host.onRenderThread(() -> {
            // a home is built power 0, then 12 down to 1; the last card, the 1 of suit 3, lies face up on column 0
            List<cCard> cards = new ArrayList<>();
            for (cCardPack column : screen.columnPack) {
                for (int i = 0; i < column.numCards; i++) cards.add(column.cards[i]);
                column.numCards = 0;
            }
            cards.sort(Comparator.comparingInt(c -> c.GetSuit() * 13 + (c.GetPower() == 0 ? 0 : 13 - c.GetPower())));
            cCard last = cards.remove(cards.size() - 1);
            for (cCard card : cards) screen.homePack[card.GetSuit()].AddCard(card);
            screen.numCardsAtHome = cards.size();
            last.turned = false;
            screen.columnPack[0].AddCard(last);
            for (int i = 0; i < 10; i++) screen.render(0.1f);
            Vector2 grip = new Vector2(0, last.getHeight() / 2 - 5);
            Vector2 home = new Vector2(screen.homePack[3].x, screen.homePack[3].y);
            screen.OnTouchDown(at(screen.columnPack[0], 0).add(grip));
            screen.OnTouchDrag(home.cpy().add(grip));
            screen.OnTouchUp(home);
            assertTrue("won", screen.gameOver && !screen.lost);
            return null;
        });
        statistic.read();
        assertEquals("games won", won + 1, Arrays.stream(statistic.numGamesWin).sum());
    }
}
