package app.game2;

import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import game.board.Blackjack21Table;
import game.board.CardGameScreen;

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

    /** Program B started headless and brought to its game menu. */
    GameMenuScreen openMenu() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        return host.waitForScreen(GameMenuScreen.class);
    }

    @Test
    public void aRoundIsPlayedAgainstTheDealer() throws Exception {
        GameMenuScreen menu = openMenu();
        CardGame game = (CardGame) host.game;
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

    /** Sixty-one chips of 1 go onto the bet spot one by one (the pot's cap is 500). */
    @Test
    public void sixtyOneChipsAreBet() throws Exception {
        GameMenuScreen menu = openMenu();
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.BLACKJACK);
            game.startGame(cSettings.GAME_TYPE.BLACKJACK);
            return null;
        });
        BlackjackScreen table = host.waitForScreen(BlackjackScreen.class);
        long end = System.currentTimeMillis() + 30000;
        while (!host.onRenderThread(() -> table.bettingOpen) && System.currentTimeMillis() < end) Thread.sleep(100);
        host.onRenderThread(() -> {
            // chipSlots 0..4 are the stack of 1s
            Vector2 ones = center((Sprite) table.chipSlots[0]);
            for (int n = 0; n < 61; n++) {
                table.onTouchStart(ones);
                table.onTouchEnd(center(table.betRoundsSprite));
            }
            return null;
        });
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue("61 chips of 1 were not bet", host.onRenderThread(() -> table.betTotal) == 61);
    }

    /**
     * 21 against a banker (Blackjack21Table), the computer on every seat with the tables' debug
     * switches: the banker posts the bank, the challenger stakes and draws against it, and the round is
     * scored (its end) with the seats' gold and the bank still holding all the gold of the start.
     */
    @Test
    public void aRoundOf21IsPlayedAndScored() throws Exception {
        GameMenuScreen menu = openMenu();
        CardGame game = (CardGame) host.game;
        try {
            host.onRenderThread(() -> {
                menu.selectGameType(cSettings.GAME_TYPE.g21);
                CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = true;
                game.startGame(cSettings.GAME_TYPE.g21);
                return null;
            });
            host.speed = 10;
            Blackjack21Table table = host.waitForScreen(Blackjack21Table.class);
            long end = System.currentTimeMillis() + 30000;
            int gold = -1;
            boolean over = false;
            while (!over && host.failure == null && System.currentTimeMillis() < end) {
                // A round is under way from the deal (startGameRound) to its scoring.
                int sum = host.onRenderThread(() -> table.startGameRound ? table.bank + java.util.Arrays.stream(table.points).sum() : -1);
                if (gold == -1) gold = sum;
                else over = sum == -1;
                Thread.sleep(20);
            }
            assertTrue("the table failed: " + host.failure, host.failure == null);
            assertTrue("no round of 21 was scored", over);
            assertTrue("gold was lost", host.onRenderThread(() -> table.bank + java.util.Arrays.stream(table.points).sum()) == gold);
        } finally {
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = false;
        }
    }
}
