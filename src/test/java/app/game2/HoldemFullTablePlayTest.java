/*
 * Opens a headless Hold'em table from the game menu and plays seat 0 through its own bet panel,
 * checking that host.failure stays null throughout. Each test borrows BlackjackPlayTest's menu
 * opening and host, sets the seat count on the render thread before startGame, then polls the
 * table every 50 ms through host.onRenderThread. One test calls until a hand seat 0 bet in is
 * decided; the other makes seat 0's all-in move and checks that the board stays the same and the
 * turn passes to seat 1.
 */
package app.game2;

import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** Hold'em at a full table: six seats, seat 0 a person's. */
public class HoldemFullTablePlayTest {
    /**
     * Used only to open the menu and share its host, which close() shuts after each test.
     */
    final BlackjackPlayTest menus = new BlackjackPlayTest();

    @After
    public void close() {
        menus.close();
    }

    /** The table of six opens, and seat 0 checks or calls through its bet button until a hand is decided. */
    @Test
    public void sixSeatsPlayAHand() throws Exception {
        GameMenuScreen menu = menus.openMenu();
        HeadlessGame host = menus.host;
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.HOLDEM);
            // The seat count must be set before startGame, which builds the table from these
            // settings.
            game.settings.holdemAgreed.players = 6;
            game.startGame(cSettings.GAME_TYPE.HOLDEM);
            return null;
        });
        host.speed = 10;
        HoldemTable table = host.waitForScreen(HoldemTable.class);
        // A one-element array, so the render-thread lambdas can count presses.
        int[] presses = {0};
        long end = System.currentTimeMillis() + 25000;
        // Stops on a failure, after 25 s, or once a round is over after at least one press.
        // Without the press, a hand folded before seat 0 acted would count as decided.
        while (host.failure == null && System.currentTimeMillis() < end
                && !(presses[0] > 0 && host.onRenderThread(() -> table.isRoundOver()))) {
            host.onRenderThread(() -> {
                if (table.betPanel.isVisible()) {
                    HeadlessGame.click(table.stage, table.callButton);
                    presses[0]++;
                } else if (table.isRoundOver() && presses[0] == 0) {
                    // Every other seat folded before seat 0's turn: a tap deals the next hand.
                    table.touchDown(1, 1, 0, 0);
                    table.touchUp(1, 1, 0, 0);
                }
                return null;
            });
            Thread.sleep(50);
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue("no hand in which seat 0 bet was decided", presses[0] > 0 && host.onRenderThread(() -> table.isRoundOver()));
    }

    /** Two seats: seat 0 raises all in before the flop, and the other seat, still short of the bet, must answer first. */
    @Test
    public void anAllInRaiseIsAnsweredBeforeTheFlop() throws Exception {
        GameMenuScreen menu = menus.openMenu();
        HeadlessGame host = menus.host;
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.HOLDEM);
            game.settings.holdemAgreed.players = 2;
            game.startGame(cSettings.GAME_TYPE.HOLDEM);
            return null;
        });
        host.speed = 10;
        HoldemTable table = host.waitForScreen(HoldemTable.class);
        long end = System.currentTimeMillis() + 25000;
        while (host.failure == null && System.currentTimeMillis() < end && !host.onRenderThread(() -> table.betPanel.isVisible()))
            Thread.sleep(50);
        int[] after = host.onRenderThread(() -> {
            int board = table.cardTable.cardCount;
            // Betting all of seat 0's points is the all-in raise.
            table.onBetMove(table.points[0]);
            // Both board counts come from one render-thread call, so no deal can fall between
            // them. After the raise, the test expects the same card count and seat 1 to move.
            return new int[]{board, table.cardTable.cardCount, table.currentPlayer};
        });
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue("the betting round ended before seat 1 answered the all-in: board " + after[0] + " -> " + after[1],
                after[1] == after[0] && after[2] == 1);
    }
}
