package com.raldavik.mkenin.agf.allGames.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.RoundResultList;
import com.raldavik.mkenin.agf.gameScreens.TableCardGamesRoundTest;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.agf.statistic.cStatistic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program A's games on the new engine (Bura, Furt, Minelor, Gin rummy), each started from the game picker
 * as a user starts it, with the screen's test mode letting the computer play the user's seat too, until
 * the game is over: every round's game points are the previous ones plus the round's, the last round names
 * the winner, and the statistics count the game.
 */
public class TrickCardGamesRoundTest {
    HeadlessGame host;

    @After
    public void stop() {
        if (host != null) host.exit();
    }

    void playGame(GAME_TYPE type, Class<? extends BaseGameScreen> screenClass) throws Exception {
        host = TableCardGamesRoundTest.startFromPicker(type, g -> { });
        BaseGameScreen screen = host.waitForScreen(screenClass);
        host.speed = 8;
        List<int[][]> rounds = new ArrayList<>();
        Field gameOverListener = BaseGame.class.getDeclaredField("_gameOverListener");
        gameOverListener.setAccessible(true);
        int numGames = host.onRenderThread(() -> {
            // The engine reports each round (round points, game points) and the end (winner, game points).
            screen._gameObject.setRoundOverListener(new BaseGame.RoundOverEventListener() {
                @Override
                public void RoundOver(int[] roundPoints, int[] gamePoints) {
                    rounds.add(new int[][]{roundPoints.clone(), gamePoints.clone()});
                }
            });
            BaseGame.GameOverEventListener screenListener = (BaseGame.GameOverEventListener) gameOverListener.get(screen._gameObject);
            screen._gameObject.setGameOverListener(new BaseGame.GameOverEventListener() {
                @Override
                public void GameOver(int winner, int[] gamePoints) {
                    rounds.add(new int[][]{null, gamePoints.clone(), {winner}});
                    screenListener.GameOver(winner, gamePoints);
                }
            });
            screen._testMode = true;
            if (screen._playerHand == 0) screen.SetPlayerHand(0);
            cStatistic statistic = screen.GetStatistic();
            statistic.read();
            return statistic.numGames;
        });
        Field gameOver = BaseGameScreen.class.getDeclaredField("_gameOver");
        gameOver.setAccessible(true);
        long end = System.currentTimeMillis() + 240000;
        while (!host.onRenderThread(() -> gameOver.getBoolean(screen))) {
            assertTrue("the game did not end", System.currentTimeMillis() < end && host.failure == null);
        }
        host.onRenderThread(() -> {
            int[] previous = new int[rounds.get(0)[1].length];
            int round = 0;
            for (; rounds.get(round).length == 2; round++) {
                for (int i = 0; i < previous.length; i++)
                    assertEquals("game points of seat " + i, previous[i] + rounds.get(round)[0][i], rounds.get(round)[1][i]);
                previous = rounds.get(round)[1];
            }
            assertTrue("the game's end names the winner", rounds.get(round)[2][0] >= 0);
            cStatistic statistic = screen.GetStatistic();
            statistic.read();
            assertEquals(numGames + 1, statistic.numGames);
            return null;
        });
    }

    @Test
    public void bura() throws Exception {
        playGame(GAME_TYPE.BURA, BuraScreen.class);
    }

    @Test
    public void furt() throws Exception {
        playGame(GAME_TYPE.FURT, FurtScreen.class);
    }

    @Test
    public void minelor() throws Exception {
        playGame(GAME_TYPE.MINELOR, MinelorScreen.class);
    }

    @Test
    public void rummy() throws Exception {
        playGame(GAME_TYPE.RUMMY, RummyScreen.class);
    }

    /** A pairs game's round result table is built when a seat's name has not arrived, as the other tables are. */
    @Test
    public void roundResultTableOfPairsWithoutAName() throws Exception {
        host = TableCardGamesRoundTest.startFromPicker(GAME_TYPE.BURA, g -> { });
        host.waitForScreen(BuraScreen.class);
        int actors = host.onRenderThread(() -> {
            RoundResultList list = new RoundResultList((GdxGame) host.game, 4, true);
            list.addPlayers(new String[]{"Anna", null, "Boris", "Vera"});
            return list.getChildren().size;
        });
        assertTrue("the table has its names and points", actors > 1);
    }
}
