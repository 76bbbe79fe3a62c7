package app.game2;

import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Blackjack against the dealer, opened from program B's game menu: the user's touches bet a chip on the
 * bet spot, confirm the bet, and stand on every hand until the dealer settles the round.
 */
public class BlackjackPlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    static Vector2 center(Sprite s) {
        return s.getBoundingRectangle().getCenter(new Vector2());
    }

    /** A release on the sprite, more than a double tap's 300 ms after the last one. */
    void tap(BlackjackScreen table, Sprite s) throws Exception {
        Thread.sleep(350);
        host.onRenderThread(() -> {
            table.onTouchEnd(center(s));
            return null;
        });
    }

    @Test
    public void aRoundIsPlayedAgainstTheDealer() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.BLACKJACK);
            game.startGame(cSettings.GAME_TYPE.BLACKJACK);
            return null;
        });
        BlackjackScreen table = host.waitForScreen(BlackjackScreen.class);
        long end = System.currentTimeMillis() + 30000;
        while (!host.onRenderThread(() -> table.bettingOpen) && System.currentTimeMillis() < end) Thread.sleep(100);
        // The first chip the bank covers goes onto the bet spot.
        host.onRenderThread(() -> {
            for (Object chip : table.chipSlots) {
                Vector2 p = center((Sprite) chip);
                if (table.findChipAt(p) == chip) {
                    table.onTouchStart(p);
                    table.onTouchEnd(center(table.betRoundsSprite));
                    break;
                }
            }
            return null;
        });
        assertTrue("no chip was bet", host.onRenderThread(() -> table.betTotal) > 0);
        tap(table, table.confirmButton);
        while (!host.onRenderThread(() -> table.roundOver) && host.failure == null && System.currentTimeMillis() < end) {
            if (host.onRenderThread(() -> table.canStand)) tap(table, table.standButton);
            else Thread.sleep(100);
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue("the round was not settled", host.onRenderThread(() -> table.roundOver));
    }
}
