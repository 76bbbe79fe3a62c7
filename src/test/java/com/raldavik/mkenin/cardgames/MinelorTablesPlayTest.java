package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import app.minelor.CardGameScreen2;
import app.minelor.MinelorTable;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's tables on the new engine (app.minelor.CardGameScreen2: Minelor, Bura, Furt, Rummy, Deberc),
 * opened from the game menu as CardGame.startGame does, with the table's test switch (autoNextRound, program
 * A's _testMode) letting the computer play the user's seat too, until the engine reports a round over.
 */
public class MinelorTablesPlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    int playRound(cSettings.GAME_TYPE type, Class<? extends CardGameScreen2> table) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(type);
            app.startGame(type);
            return null;
        });
        CardGameScreen2 screen = host.waitForScreen(table);
        host.speed = 8;
        AtomicInteger rounds = new AtomicInteger();
        Field autoNextRound = CardGameScreen2.class.getDeclaredField("autoNextRound");
        Field engine = CardGameScreen2.class.getDeclaredField("game");
        Field turnPlayer = CardGameScreen2.class.getDeclaredField("turnPlayer");
        Method setTurn = CardGameScreen2.class.getDeclaredMethod("setTurn", int.class);
        for (java.lang.reflect.AccessibleObject o : new java.lang.reflect.AccessibleObject[]{autoNextRound, engine, turnPlayer, setTurn})
            o.setAccessible(true);
        long end = System.currentTimeMillis() + 40000;
        // The engine is made once the table's assets are loaded.
        while (host.onRenderThread(() -> engine.get(screen)) == null && System.currentTimeMillis() < end) Thread.sleep(100);
        host.onRenderThread(() -> {
            ((BaseGame) engine.get(screen)).setRoundOverListener(new BaseGame.RoundOverEventListener() {
                @Override
                public void RoundOver(int[] roundPoints, int[] gamePoints) {
                    rounds.incrementAndGet();
                }
            });
            autoNextRound.setBoolean(screen, true);
            if (turnPlayer.getInt(screen) == 0) setTurn.invoke(screen, 0);
            return null;
        });
        while (rounds.get() == 0 && host.failure == null && System.currentTimeMillis() < end) Thread.sleep(100);
        assertTrue("the table failed: " + host.failure, host.failure == null);
        return rounds.get();
    }

    /** The other tables of the family play through the same steps: -Dtable=BURA:app.minelor.BuraGameScreen (FURT:app.minelor.FurtTable, RUMMY:app.minelor.RummyTable, DEBERC:valsavik.DebercTableScreen). */
    @Test
    public void minelorIsPlayedToTheEndOfARound() throws Exception {
        String[] t = System.getProperty("table", "MINELOR:" + MinelorTable.class.getName()).split(":");
        assertTrue("no round of " + t[0] + " ended",
                playRound(cSettings.GAME_TYPE.valueOf(t[0]), Class.forName(t[1]).asSubclass(CardGameScreen2.class)) > 0);
    }
}
