package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stats.RusPokerStats;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.RusPokerScreen;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Opens program B's Russian poker table from its game menu as CardGame.startGame does and plays a
 * round against the dealer with the table's own buttons, as a user plays it: the deal, Play (the
 * bet), the dealer's hand opened, the payout, and the next round's deal from the result window.
 */
public class RusPokerPlayTest {
    /** Opens the table as TablePlayTest opens its tables (and closes it after). */
    TablePlayTest tables = new TablePlayTest();
    HeadlessGame host;

    @After
    public void close() {
        tables.close();
    }

    @Test
    public void aRoundIsDealtBetAndPaidOut() throws Exception {
        RusPokerScreen table = tables.open(cSettings.GAME_TYPE.RUS_POCKER, RusPokerScreen.class);
        host = tables.host;
        CardGame game = (CardGame) host.game;
        Actor play = (Actor) field(table, "doubleBetButton");
        Actor changeDealerCard = (Actor) field(table, "checkCombButton");
        Actor resultWindow = (Actor) field(table, "roundResultWindow");
        RusPokerStats stats = (RusPokerStats) game.getGameRules(cSettings.GAME_TYPE.RUS_POCKER);
        int roundsBefore = Arrays.stream(stats.turns).sum();

        // The deal: five cards each, then the player's choice is offered.
        waitFor(() -> play.getStage() != null, "the deal never offered the player's choice");
        assertEquals(5, (int) host.onRenderThread(() -> table.tablePack.size()));
        assertEquals(5, (int) host.onRenderThread(() -> table.players[1].moveList.size()));
        assertEquals("the ante is taken", 990, field(table, "money"));

        host.onRenderThread(() -> {
            HeadlessGame.click(table.stage, play);
            return null;
        });
        assertEquals("Play bets twice the ante", 20, field(table, "bet"));
        // The dealer's hand is shown; where the dealer has no combination against the player's, the
        // table offers to change the dealer's lowest card, which the player takes.
        waitFor(() -> {
            if (changeDealerCard.getStage() != null) HeadlessGame.click(table.stage, changeDealerCard);
            return resultWindow.getStage() != null;
        }, "the round was not paid out");
        assertEquals(true, field(table, "roundOver2"));
        assertTrue("the dealer's hand is open", host.onRenderThread(() -> {
            for (int i = 0; i < table.players[1].moveList.size(); i++) {
                if (table.players[1].moveList.get(i).faceUp) return false;
            }
            return true;
        }));
        assertEquals("the round is counted in the statistics", roundsBefore + 1, Arrays.stream(stats.turns).sum());

        // The result window starts the next round: a new ante and a new deal.
        int money = (int) field(table, "money");
        // The window's listener is on its frame: the click goes where a touch at its middle lands.
        host.onRenderThread(() -> {
            Vector2 middle = resultWindow.localToStageCoordinates(new Vector2(resultWindow.getX(Align.center), resultWindow.getY(Align.center)));
            Actor hit = table.stage.hit(middle.x, middle.y, true);
            assertTrue("the touch lands on the result window", hit != null && hit.isDescendantOf(resultWindow));
            HeadlessGame.click(table.stage, hit);
            return null;
        });
        assertEquals(money - 10, field(table, "money"));
        waitFor(() -> play.getStage() != null && table.tablePack.size() == 5, "the next round was not dealt");
    }

    /** Waits on the render thread's state, at most 30 s. */
    void waitFor(Callable<Boolean> done, String message) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null && !host.onRenderThread(done)) {
            Thread.sleep(50);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue(message, host.onRenderThread(done));
    }

    /** The table's own field (package-visible in game.board). */
    Object field(Object table, String name) throws Exception {
        Field f = RusPokerScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return host.onRenderThread(() -> f.get(table));
    }
}
