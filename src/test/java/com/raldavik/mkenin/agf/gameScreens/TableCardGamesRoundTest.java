package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.screens.cMenuScreen;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHrap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program A's games on cBaseMultiplayerGameScreen (Hrap, Mushka, Rams, 101, Nine, UNO), each started from the
 * game picker as a user starts it, with the screen's own test mode letting the computer play the user's seat
 * too: the round ends, the points of every seat are its points before plus those of the round, and the
 * statistics count the game (at its end, or when the user leaves a betting table).
 */
public class TableCardGamesRoundTest {
    HeadlessGame host;
    cStatistic before, after;
    /** At the round's end: whether the game is over too, and whether a hand went out. */
    boolean gameOver, handOut;

    @After
    public void stop() {
        cBaseGameScreen.testMode = false;
        if (host != null) host.exit();
    }

    public static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** Starts program A as its desktop launcher builds it, opens the game picker and starts the game there. */
    public static HeadlessGame startFromPicker(GAME_TYPE type, Consumer<GdxGame> options) throws Exception {
        Method create = DesktopLauncher.class.getDeclaredMethod("createGame", IActivityRequestHandler.class);
        create.setAccessible(true);
        HeadlessGame host = new HeadlessGame((GdxGame) create.invoke(null, new DesktopLauncher())).start();
        host.waitForScreen(cMenuScreen.class);
        GdxGame game = (GdxGame) host.game;
        host.onRenderThread(() -> {
            options.accept(game);
            game.setScreen(new cGamesCheckScreen(game));
            return null;
        });
        cGamesCheckScreen picker = host.waitForScreen(cGamesCheckScreen.class);
        host.onRenderThread(() -> {
            for (Group group : picker.iconsGroup)
                for (Actor icon : group.getChildren())
                    if (icon instanceof cGameIconCreator && ((cGameIconCreator) icon).gameID == type.ordinal())
                        HeadlessGame.click(picker.stage, icon);
            // Games with variants start from the variant panel's start button.
            if (game.getScreen() == picker)
                ((VariantAndAgreedsCreator.cStartVariantListener) field(field(picker, "settingsAgreeds"), "startListener")).OnClick();
            return null;
        });
        return host;
    }

    <T extends cBaseMultiplayerGameScreen> T playRound(GAME_TYPE type, Class<T> screenClass, Consumer<GdxGame> options) throws Exception {
        cBaseGameScreen.testMode = true;
        host = startFromPicker(type, options);
        T screen = host.waitForScreen(screenClass);
        host.speed = 8;
        before = host.onRenderThread(() -> statistic(screen));
        long end = System.currentTimeMillis() + 240000;
        // Checked on every frame, so on the frame the round ends, before the test mode starts the next.
        while (!host.onRenderThread(() -> {
            if (!(Boolean) field(screen, "roundOver") && !screen.gameOver) return false;
            gameOver = screen.gameOver;
            after = statistic(screen);
            for (int i = 0; i < screen.NUM_PLAYERS; i++) {
                assertEquals("points of seat " + i, screen.prevPoints[i] + screen.currentRoundPointsNum[i], screen.points[i]);
                handOut |= screen.players[i].pack.numCards == 0;
            }
            return true;
        })) {
            assertTrue("the round did not end", System.currentTimeMillis() < end && host.failure == null);
        }
        return screen;
    }

    static cStatistic statistic(cBaseMultiplayerGameScreen screen) {
        cStatistic statistic = screen.getStatisticClass();
        statistic.read();
        return statistic;
    }

    /** Statistics counted when the game is over after its round. */
    void assertGameCounted() {
        assertTrue(handOut);
        assertTrue(gameOver);
        assertEquals(before.numGames + 1, after.numGames);
    }

    /** Leaves the betting table as the exit dialog's Yes does; the statistics take the time played there. */
    void assertLeavingCounted(cBaseMultiplayerGameScreen screen) throws Exception {
        long allTime = host.onRenderThread(() -> {
            screen.OnExit();
            return statistic(screen).allTime;
        });
        assertTrue(allTime > before.allTime);
    }

    @Test
    public void nine() throws Exception {
        playRound(GAME_TYPE.NINE, cNineScreen.class, g -> { });
        assertGameCounted();
    }

    @Test
    public void uno() throws Exception {
        playRound(GAME_TYPE.UNO, cUNOGameScreen.class, g -> g.settings.unoAgreed.gameWinPoints = 0);
        assertGameCounted();
    }

    @Test
    public void g101() throws Exception {
        playRound(GAME_TYPE.G101, c101GameScreen.class, g -> { });
        assertTrue("a hand went out", handOut);
    }

    /** A 101 game saved while seat 0 is to play on a non-empty table opens again from its file. */
    @Test
    public void g101ResumesASavedGame() throws Exception {
        cBaseGameScreen.testMode = true;
        host = startFromPicker(GAME_TYPE.G101, g -> { });
        c101GameScreen screen = host.waitForScreen(c101GameScreen.class);
        host.speed = 8;
        long end = System.currentTimeMillis() + 120000;
        while (!host.onRenderThread(() -> {
            if (screen.playerHand != 0 || !screen.dropCard || screen.tablePack.numCards == 0 || screen.IsRoundOver()) return false;
            screen.writeFile();
            return true;
        })) {
            assertTrue("seat 0 never played on a table card", System.currentTimeMillis() < end && host.failure == null);
        }
        cBaseGameScreen.testMode = false;
        GdxGame game = (GdxGame) host.game;
        c101GameScreen again = host.onRenderThread(() -> {
            c101GameScreen s = new c101GameScreen(game);
            game.setScreen(s);
            return s;
        });
        boolean loaded = host.onRenderThread(() -> again.gameLoaded);
        host.onRenderThread(() -> { again.ResetFile(); return null; });
        assertTrue("the saved game did not load", loaded);
    }

    @Test
    public void hrap() throws Exception {
        cHrapScreen screen = playRound(GAME_TYPE.HRAP, cHrapScreen.class, g -> { });
        assertLeavingCounted(screen);
    }

    /** Leaving on the frame a played round ends counts the round's change of the user's points once. */
    @Test
    public void hrapLeavingAfterTheRoundCountsItOnce() throws Exception {
        cBaseGameScreen.testMode = true;
        host = startFromPicker(GAME_TYPE.HRAP, g -> { });
        cHrapScreen screen = host.waitForScreen(cHrapScreen.class);
        host.speed = 8;
        cStatisticHrap start = host.onRenderThread(() -> (cStatisticHrap) statistic(screen));
        long end = System.currentTimeMillis() + 240000;
        int[] counted;
        while ((counted = host.onRenderThread(() -> {
            // Rounds that all seats passed are not played out; the next one is waited for.
            if (!(Boolean) field(screen, "roundOver") || (Integer) field(screen, "maxWin") + (Integer) field(screen, "maxLost") == 0)
                return null;
            int change = Math.abs(screen.points[0] - screen.prevPoints[0]);
            screen.OnExit();
            cStatisticHrap left = (cStatisticHrap) statistic(screen);
            return new int[] {change, left.winMoney - start.winMoney + left.lostMoney - start.lostMoney};
        })) == null) {
            assertTrue("the round did not end", System.currentTimeMillis() < end && host.failure == null);
        }
        assertEquals("money counted", counted[0], counted[1]);
    }

    @Test
    public void mushka() throws Exception {
        cMushkaScreen screen = playRound(GAME_TYPE.MUSHKA, cMushkaScreen.class, g -> { });
        assertLeavingCounted(screen);
    }

    @Test
    public void rams() throws Exception {
        cRamsScreen screen = playRound(GAME_TYPE.RAMS, cRamsScreen.class, g -> { });
        assertLeavingCounted(screen);
    }
}
