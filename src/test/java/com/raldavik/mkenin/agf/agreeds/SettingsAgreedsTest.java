package com.raldavik.mkenin.agf.agreeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A rule changed in a game's options is saved by cSettings.saveAgreeds and read back by a new
 * cSettings through loadAgreeds. The preferences go to a folder of their own under the home
 * directory, removed afterwards, so the program's own "allParameters" file is not touched.
 */
public class SettingsAgreedsTest {

    private static HeadlessApplication app;
    private static String prefsDir;

    @BeforeClass
    public static void startApp() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        prefsDir = ".prefs-agreeds-test-" + System.nanoTime() + "/";
        config.preferencesDirectory = prefsDir;
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
    }

    @AfterClass
    public static void stopApp() {
        app.exit();
        new FileHandle(new File(System.getProperty("user.home"), prefsDir)).deleteDirectory();
    }

    @Test
    public void omahaRulesAreKeptApartFromHoldem() {
        cSettings settings = new cSettings();
        settings.omahaAgreed.limit = true;
        settings.saveAgreeds(cSettings.GAME_TYPE.OMAHA);
        settings.saveAgreeds(cSettings.GAME_TYPE.HOLDEM);

        cSettings fresh = new cSettings();
        fresh.loadAgreeds(cSettings.GAME_TYPE.HOLDEM);
        fresh.loadAgreeds(cSettings.GAME_TYPE.OMAHA);
        assertFalse(fresh.holdemAgreed.limit);
        assertTrue(fresh.omahaAgreed.limit);
        assertEquals(1, fresh.omahaAgreed.gameType);
    }
}
