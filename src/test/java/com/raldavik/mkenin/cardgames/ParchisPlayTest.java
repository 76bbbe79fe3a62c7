package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;

import app.screens.GameMenuScreen;
import app.ui.button.BlueNinePatchButton;
import game.board.ParchisGame;
import game.ui.BaseDialog;
import testutil.HeadlessGame;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Parchis (game.board.ParchisGame, a GameBase table) opened from program B's game menu as TablePlayTest
 * opens its tables, the computer rolling and moving for every seat until one brings its pieces home.
 */
public class ParchisPlayTest {
    final TablePlayTest menu = new TablePlayTest();

    @After
    public void close() {
        menu.close();
    }

    @Test
    public void aGameOfParchisIsPlayedToItsEnd() throws Exception {
        ParchisGame table = menu.open(cSettings.GAME_TYPE.PARCHIS, ParchisGame.class);
        menu.host.speed = 8;
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end && menu.host.failure == null
                && (table.points == null || java.util.Arrays.stream(table.points).sum() == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + menu.host.failure, menu.host.failure == null);
        assertTrue("no game of Parchis ended", java.util.Arrays.stream(table.points).sum() > 0);
    }

    /** Seat 0's turn as a person meets it: a checker of seat 0 is tapped (a prison question gets Buyout). */
    static boolean tapSeat0(ParchisGame table) {
        Actor buyout = TablePlayTest.find(table.stage.getRoot(), BaseDialog.class, BlueNinePatchButton.class);
        if (buyout != null)
            HeadlessGame.click(table.stage, buyout);
        if (table.playerHand != 0 || table.pendingAction != 0 || table.movableCount == 0 || table.choosingStart)
            return false;
        HeadlessGame.click(table.stage, table.movableCheckers[0].image);
        return true;
    }

    /**
     * With prison and forced capture on, a person plays seat 0 to the end; captured checkers go to prison. A game
     * now and then ends without any capture: then another game is played, up to three.
     */
    @Test
    public void aPersonPlaysSeat0WithPrisonAndForcedCapture() throws Exception {
        boolean[] prisoner = {false};
        for (int games = 0; games < 3 && !prisoner[0]; games++) {
            menu.close();
            ParchisGame table = menu.open(cSettings.GAME_TYPE.PARCHIS, ParchisGame.class, false);
            ParchisAgreed rules = ((CardGame) menu.host.game).settings.parchisAgreed;
            rules.prison = rules.mustKill = true;
            menu.host.speed = 8;
            int[] taps = {0};
            long end = System.currentTimeMillis() + 90000;
            while (System.currentTimeMillis() < end && menu.host.failure == null && Arrays.stream(table.points).sum() == 0) {
                menu.host.onRenderThread(() -> {
                    for (ParchisGame.Checker[] hand : table.checkers)
                        for (ParchisGame.Checker c : hand)
                            prisoner[0] |= c.inPrison;
                    if (tapSeat0(table))
                        taps[0]++;
                    return null;
                });
                Thread.sleep(20);
            }
            assertTrue("the game failed: " + menu.host.failure, menu.host.failure == null);
            assertTrue("no game of Parchis ended", Arrays.stream(table.points).sum() > 0);
            assertTrue("seat 0 was never played", taps[0] > 5);
        }
        assertTrue("no captured checker went to prison", prisoner[0]);
    }

    /** The game left on seat 0's turn, once its checkers are out, goes on where it was when the table is opened again. */
    @Test
    public void aLeftGameOfParchisIsRestored() throws Exception {
        ParchisGame table = menu.open(cSettings.GAME_TYPE.PARCHIS, ParchisGame.class, false);
        CardGame game = (CardGame) menu.host.game;
        String left = menu.waitFor(() -> {
            if (Arrays.stream(table.checkers[0]).noneMatch(c -> c.place != ParchisGame.trackCells[0][0] && !Arrays.asList(table.startCells[0]).contains(c.place))
                    || table.playerHand != 0) {
                tapSeat0(table);
                return null;
            }
            if (table.pendingAction != 0 || table.movableCount == 0 || table.choosingStart)
                return null;
            String board = board(table);
            table.exitGame();
            return board;
        });
        menu.host.waitForScreen(GameMenuScreen.class);
        ParchisGame resumed = menu.host.onRenderThread(() -> {
            game.startGame(cSettings.GAME_TYPE.PARCHIS);
            return (ParchisGame) game.getScreen();
        });
        assertEquals("the left game did not resume", left, menu.waitFor(() -> resumed.checkers == null ? null : board(resumed)));
        // and goes on: seat 0's move hands the turn on.
        assertTrue("the resumed game stands still", menu.waitFor(() -> tapSeat0(resumed) || resumed.playerHand == 0 ? null : true) != null);
    }

    static String board(ParchisGame table) {
        StringBuilder board = new StringBuilder(table.playerHand + ":" + table.movableCount);
        for (ParchisGame.Checker[] hand : table.checkers)
            for (ParchisGame.Checker c : hand)
                board.append(' ').append(c.place.index).append(c.inPrison ? "p" : "");
        return board.toString();
    }
}
