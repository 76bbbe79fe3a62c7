package app.game2;

import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Texas hold'em (HoldemTable, Omaha's code too) opened from program B's game menu with a person on
 * seat 0: the person answers every bet through seat 0's buttons (check or call) while the computer
 * plays the other seats, until a hand is decided and the bank paid out.
 */
public class HoldemPlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    @Test
    public void aPersonPlaysAHandOfHoldem() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.HOLDEM);
            game.startGame(cSettings.GAME_TYPE.HOLDEM);
            return null;
        });
        host.speed = 10;
        HoldemTable table = host.waitForScreen(HoldemTable.class);
        // Shorter than the 30 s turn timer, which would answer for seat 0 by itself.
        long end = System.currentTimeMillis() + 25000;
        int presses = 0;
        boolean over = false;
        while (!over && host.failure == null && System.currentTimeMillis() < end) {
            if (host.onRenderThread(() -> table.betPanel.isVisible())) {
                host.onRenderThread(() -> {
                    HeadlessGame.click(table.stage, table.callButton);
                    return null;
                });
                presses++;
            }
            over = host.onRenderThread(() -> table.isRoundOver() && table.playerTotalBets != null);
            if (over && presses == 0) {
                // The hand was decided before seat 0's turn (every other seat folded): a tap deals the next.
                host.onRenderThread(() -> {
                    table.touchDown(1, 1, 0, 0);
                    table.touchUp(1, 1, 0, 0);
                    return null;
                });
                over = false;
            }
            Thread.sleep(50);
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue("seat 0 was never asked for a bet", presses > 0);
        assertTrue("no hand of hold'em was decided", over);
    }
}
