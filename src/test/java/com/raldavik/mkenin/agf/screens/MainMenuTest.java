/*
 * Drives the launcher-built game on a background host. Each test starts it through startToTheMenu,
 * which waits for the main menu and checks that nothing was logged, and the After method shuts the
 * host down. Stage work runs through host.onRenderThread, while the test thread waits with
 * waitForScreen or sleeps between steps. Exceptions the screens pass to either LogException
 * overload land in the shared logged list, and every check compares its text with "[]".
 */
package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program A as its desktop launcher builds it, under the headless backend: the logo screen passes to the main
 * menu, whose buttons open their screens and whose language and sound buttons change what it shows. The
 * screens catch what goes wrong while they load and hand it to the launcher's LogException, kept here.
 */
public class MainMenuTest {

    /**
     * Written by the launcher overrides and read by the test thread, so the list is synchronized;
     * an empty list prints as "[]", which the checks compare against.
     */
    final List<String> logged = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Stays null when a test fails before the game starts, which exit() checks before calling
     * host.exit().
     */
    HeadlessGame host;

    cMenuScreen startToTheMenu() throws Exception {
        // The anonymous launcher records both kinds of logged exception instead of letting the
        // real launcher handle them; start() returns the running host that is stored in host.
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher() {
            @Override
            public void LogException(Exception e) {
                logged.add(e.toString());
            }

            @Override
            public void LogException(String log, Exception e) {
                logged.add(log + ": " + e);
            }
        })).start();
        cMenuScreen menu = host.waitForScreen(cMenuScreen.class);
        // Fails the start if any screen on the way to the menu, the logo screen's loading
        // included, logged an exception.
        assertEquals("[]", logged.toString());
        return menu;
    }

    @After
    public void exit() {
        if (host != null) host.exit();
    }

    @Test
    public void theLauncherGameRunsCreateAndReachesTheMainMenu() throws Exception {
        startToTheMenu();
    }

    @Test
    public void theMenuButtonsOpenTheirScreensAndBackReturnsToTheMenu() throws Exception {
        startToTheMenu();
        // Kept in the same order as the button array built in the loop, so index i clicks the
        // play, net, options or statistics button that opens screens[i].
        Class<?>[] screens = {cGamesCheckScreen.class, cOnlineScreen.class, cSettingsScreen.class, cStatisticScreen.class};
        for (int i = 0; i < screens.length; i++) {
            final int button = i;
            host.onRenderThread(() -> {
                cMenuScreen menu = (cMenuScreen) host.screen;
                // The menu is read again from host.screen on each pass because every return to the
                // menu may show a new menu instance.
                HeadlessGame.click(menu.stage, new Image[]{menu.playBut, menu.netBut, menu.optBut, menu.statBut}[button]);
                return null;
            });
            host.waitForScreen(screens[i]);
            // The screen's name is the assertion message, so a failure says which screen logged.
            assertEquals(screens[i].getSimpleName(), "[]", logged.toString());
            // The first back closes a help list shown on the first visit, the next one leaves the screen.
            for (int presses = 0; presses < 3 && !(host.screen instanceof cMenuScreen); presses++) {
                // BACK is sent to the current screen's stage as a key press; the loop stops as
                // soon as the menu shows and gives up after three presses, leaving waitForScreen
                // to fail.
                host.onRenderThread(() -> ((cBaseScreen) host.screen).stage.keyDown(Input.Keys.BACK));
                // The pause lets the render thread handle one press before the loop looks at the
                // screen again.
                Thread.sleep(200);
            }
            host.waitForScreen(cMenuScreen.class);
        }
    }

    @Test
    public void theLanguageAndSoundButtonsChangeWhatTheMenuShows() throws Exception {
        final cMenuScreen menu = startToTheMenu();
        final GdxGame game = menu.gdxGame;
        host.onRenderThread(() -> {
            // English is clicked first so the play button starts from a known texture and the
            // Russian click must change it.
            HeadlessGame.click(menu.stage, menu.engBut);
            Object english = ((TextureRegionDrawable) menu.playBut.getDrawable()).getRegion().getTexture();
            HeadlessGame.click(menu.stage, menu.rusBut);
            // The Russian click must leave settings.language at 0.
            assertEquals(0, game.settings.language);
            // assertSame compares identity, so the button must show the very texture object that
            // LoadTexture returns for the Russian image.
            assertSame(menu.LoadTexture("mainMenuRes/mainMenuTextRus.png"),
                    ((TextureRegionDrawable) menu.playBut.getDrawable()).getRegion().getTexture());
            // Proves the English and Russian images were different textures, so the check above
            // cannot pass with a button that never changed.
            assertNotSame(english, menu.LoadTexture("mainMenuRes/mainMenuTextRus.png"));

            // The starting state is read, not assumed, so the test holds whichever way the saved
            // settings left the sound.
            boolean sound = game.settings.soundEnabled;
            HeadlessGame.click(menu.stage, menu.sndBut);
            assertEquals(!sound, game.settings.soundEnabled);
            // The mute sign shows while the sound is off.
            assertEquals(sound ? 1f : 0f, menu.sndBut.getColor().a, 0f);
            // A second click must put both the setting and the button's alpha back where they
            // started.
            HeadlessGame.click(menu.stage, menu.sndBut);
            assertEquals(sound, game.settings.soundEnabled);
            assertEquals(sound ? 0f : 1f, menu.sndBut.getColor().a, 0f);
            return null;
        });
        // Checked after the block, so an exception logged during any of the clicks fails the test.
        assertEquals("[]", logged.toString());
    }

    /** The name typed in Options is kept when the next round reloads the settings and when the program starts again. */
    @Test
    public void theNameSetInOptionsIsReadBackAfterARoundAndARestart() throws Exception {
        final cMenuScreen menu = startToTheMenu();
        final GdxGame game = menu.gdxGame;
        host.onRenderThread(() -> {
            HeadlessGame.click(menu.stage, menu.optBut);
            return null;
        });
        final cSettingsScreen options = host.waitForScreen(cSettingsScreen.class);
        while (host.onRenderThread(() -> options.selfNameField == null)) Thread.sleep(50);
        String[] names = host.onRenderThread(() -> {
            options.selfNameField.setText("Ann");
            // BACK leaves Options before the two reads below, so both reads see what leaving the
            // screen stored.
            options.stage.keyDown(Input.Keys.BACK);
            game.settings.load();
            // A new cSettings stands for a restarted program that reads the saved settings from
            // scratch.
            cSettings restarted = new cSettings();
            restarted.load();
            return new String[]{game.settings.GetPlayersNames(0), restarted.GetPlayersNames(0)};
        });
        host.waitForScreen(cMenuScreen.class);
        // Gives "[Ann, Ann]" only when both the reloaded settings and the new ones return Ann for
        // index 0.
        assertEquals("[Ann, Ann]", java.util.Arrays.toString(names));
    }
}
