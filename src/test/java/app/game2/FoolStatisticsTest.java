package app.game2;

import static org.junit.Assert.assertEquals;

import app.screens.MainMenuScreen;
import app.stats.ClassicFoolStats;
import app.stats.GameStats;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A Fool game of program B that ends with the player winning counts, as the table records it at its end,
 * in the Fool statistics that the statistics screen reads, and the count is kept in the statistics'
 * preferences.
 */
public class FoolStatisticsTest {

    @Test
    public void aFinishedGameCountsAsPlayedAndWon() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            host.waitForScreen(MainMenuScreen.class);
            CardGame game = (CardGame) host.game;
            host.onRenderThread(() -> {
                game.gameSettings = game.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                game.startGame(cSettings.GAME_TYPE.FOOL);
                return null;
            });
            FoolGameScreen table = host.waitForScreen(FoolGameScreen.class);
            GameStats stats = host.onRenderThread(() -> {
                table.lastFool = 1;
                table.recordGameStats();
                return game.getGameRules(cSettings.GAME_TYPE.FOOL);
            });
            assertEquals(1, stats.numGames);
            assertEquals(1, stats.numWin);
            assertEquals(100, stats.percentWin);
            ClassicFoolStats saved = host.onRenderThread(() -> {
                ClassicFoolStats s = new ClassicFoolStats();
                s.load();
                return s;
            });
            assertEquals(1, saved.numGames);
        } finally {
            host.exit();
        }
    }
}
