package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screens.MainMenuScreen;
import app.stats.ClassicFoolStats;
import app.stats.GameStats;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A Fool game of program B, the computer playing every seat (the tables' auto play), is played until a
 * fool is left; the table's end of game counts it in the Fool statistics that the statistics screen
 * reads, as a win when the fool is another seat (not on a draw), and the count is kept in the statistics' preferences.
 */
public class FoolStatisticsTest {

    @Test
    public void aGamePlayedToItsEndCountsInTheStatistics() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            host.waitForScreen(MainMenuScreen.class);
            CardGame game = (CardGame) host.game;
            host.onRenderThread(() -> {
                TableScreen.autoPlay = TableScreen.fastMode = true;
                game.gameSettings = game.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                game.startGame(cSettings.GAME_TYPE.FOOL);
                return null;
            });
            FoolGameScreen table = host.waitForScreen(FoolGameScreen.class);
            host.speed = 3;
            int[] end = null;
            long until = System.currentTimeMillis() + 40000;
            while (end == null && host.failure == null && System.currentTimeMillis() < until) {
                Thread.sleep(50);
                end = host.onRenderThread(() -> {
                    GameStats stats = game.getGameRules(cSettings.GAME_TYPE.FOOL);
                    return stats.numGames == 0 ? null : new int[]{stats.numGames, stats.numWin, table.lastFool};
                });
            }
            assertTrue("the game failed: " + host.failure, host.failure == null);
            assertTrue("no game of Fool ended", end != null);
            assertEquals(1, end[0]);
            assertEquals(end[2] > 0 ? 1 : 0, end[1]);
            ClassicFoolStats saved = host.onRenderThread(() -> {
                ClassicFoolStats s = new ClassicFoolStats();
                s.load();
                return s;
            });
            assertEquals(1, saved.numGames);
        } finally {
            TableScreen.autoPlay = TableScreen.fastMode = false;
            host.exit();
        }
    }
}
