package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.CardGameScreen;
import game.board.Game101Table;
import game.board.ReversiScreen;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Opens program B's tables from its game menu as CardGame.startGame does, with the tables' own debug
 * switches making the computer play every seat at full speed, and waits for a game to end.
 */
public class TablePlayTest {
    HeadlessGame host;

    <T extends CardGameScreen> T open(cSettings.GAME_TYPE type, Class<T> table) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            // The game's tab picks its settings; its single-game button starts it.
            menu.selectGameType(type);
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = true;
            game.startGame(type);
            return null;
        });
        return host.waitForScreen(table);
    }

    @After
    public void close() {
        CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = false;
        if (host != null) host.exit();
    }

    /** Board games (AbstractBoardScreen): both sides move until the board is decided and a point is scored. */
    @Test
    public void reversiIsPlayedToTheEndOfAGame() throws Exception {
        ReversiScreen table = open(cSettings.GAME_TYPE.REVERSI, ReversiScreen.class);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || table.points[0] + table.points[1] == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no game of Reversi ended", table.points[0] + table.points[1] > 0);
    }

    /** Shedding tables (CardGameTable): 101 deals, both seats shed their cards until a round is scored. */
    @Test
    public void game101IsPlayedToTheEndOfARound() throws Exception {
        Game101Table table = open(cSettings.GAME_TYPE.G101, Game101Table.class);
        host.speed = 3;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || table.points[0] == 0 && table.points[1] == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no round of 101 was scored", table.points[0] != 0 || table.points[1] != 0);
    }
}
