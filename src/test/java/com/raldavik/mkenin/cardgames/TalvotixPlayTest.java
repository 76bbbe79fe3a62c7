package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import app.minelor.CardGameScreen2;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.talvotix.TalvotixScreen;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.raldavik.mkenin.agf.settings.cSettings;

import game.ui.ColorPickerDialog;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's backgammon table opened from the game menu as CardGame.startGame does: the user takes the
 * "who moves first" dialog's button, then the table's test switch (autoNextRound) lets the computer play
 * the user's seat too, until a game is won and counted in the statistics.
 */
public class TalvotixPlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    @Test
    public void talvotixIsPlayedToTheEndOfAGame() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        int games = app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames;
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.TALVOTIX);
            app.startGame(cSettings.GAME_TYPE.TALVOTIX);
            return null;
        });
        TalvotixScreen table = host.waitForScreen(TalvotixScreen.class);
        host.speed = 10;
        Field stage = CardGameScreen2.class.getDeclaredField("stage");
        Field autoNextRound = CardGameScreen2.class.getDeclaredField("autoNextRound");
        stage.setAccessible(true);
        autoNextRound.setAccessible(true);
        long end = System.currentTimeMillis() + 50000;
        while (System.currentTimeMillis() < end && host.failure == null
                && app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames == games) {
            host.onRenderThread(() -> {
                Stage s = (Stage) stage.get(table);
                Actor ok = s == null ? null : TablePlayTest.find(s.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
                if (ok != null) {
                    autoNextRound.setBoolean(table, true);
                    HeadlessGame.click(s, ok);
                }
                return null;
            });
            Thread.sleep(50);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no game of Talvotix ended", app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames > games);
    }
}
