package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.ParchisGame;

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
}
