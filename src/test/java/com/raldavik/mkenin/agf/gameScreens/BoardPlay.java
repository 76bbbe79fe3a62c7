package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cMenuScreen;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import testutil.HeadlessGame;

/**
 * Plays one game of program A to its end: starts the program as its desktop launcher builds it, opens the
 * game's screen from the main menu as the game picker does (the game's settings made current), turns on the
 * screens' own test mode (seat 0 moves by AutoMove, the other seats by their computer players), runs the
 * scripted player's first touches, and renders until the game is over. Checks that the game ended with a
 * winner or a draw and that its statistics counted it; a fault the screen logs fails the game.
 */
class BoardPlay
{
	/** The touch a player gives to the middle of a sprite. */
	static void touch(cBaseMultiplayerGameScreen screen, Sprite sprite)
	{
		screen.OnTouchDownPlayerMove(new Vector2(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2));
	}

	/**
	 * Hot-seat, as the picker's question opens it: both seats are the player's, moved by the test mode, no
	 * colour to choose; the game is not counted.
	 */
	static <T extends cBaseMultiplayerGameScreen> T hotSeat(cSettings.GAME_TYPE type, Function<GdxGame, T> open) throws Exception
	{
		T s = play(type, game -> {
			game.settings.humanToHuman = true;
			return open.apply(game);
		}, screen -> {});
		assertTrue("hot-seat", s.humanToHumanGame);
		return s;
	}

	static <T extends cBaseMultiplayerGameScreen> T play(cSettings.GAME_TYPE type, Function<GdxGame, T> open, Consumer<T> script) throws Exception
	{
		return play(type, open, script, null, 8);
	}

	/**
	 * With a turn, seat 0 is that scripted player, run on every frame, instead of the test mode; speed is how
	 * many times faster than real time the frames pass.
	 */
	static <T extends cBaseMultiplayerGameScreen> T play(cSettings.GAME_TYPE type, Function<GdxGame, T> open, Consumer<T> script, Consumer<T> turn, float speed) throws Exception
	{
		final Throwable[] logged = new Throwable[1];
		DesktopLauncher handler = new DesktopLauncher()
		{
			@Override
			public void LogException(Exception e)
			{
				if (logged[0] == null)
					logged[0] = e;
			}
		};
		HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(handler)).start();
		try
		{
			host.waitForScreen(cMenuScreen.class);
			host.speed = speed;
			cBaseGameScreen.testMode = turn == null;
			final cStatistic[] before = new cStatistic[1];
			T screen = host.onRenderThread(() -> {
				GdxGame game = (GdxGame)host.game;
				game.curGameSettings = game.settings.getGameSettings(type);
				T s = open.apply(game);
				s.debagGame = true;
				before[0] = s.getStatisticClass();
				before[0].read();
				game.setScreen(s);
				script.accept(s);
				return s;
			});
			// Test mode starts the next game a moment after one ends: the end is caught on the frame it comes.
			final AtomicReference<cStatistic> after = new AtomicReference<>();
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					if (!screen.gameOver)
					{
						if (turn != null)
							turn.accept(screen);
						Gdx.app.postRunnable(this);
						return;
					}
					cBaseGameScreen.testMode = false;
					cStatistic s = screen.getStatisticClass();
					s.read();
					after.set(s);
				}
			});
			long end = System.currentTimeMillis() + 240000;
			while (after.get() == null && host.failure == null && logged[0] == null && System.currentTimeMillis() < end)
				Thread.sleep(50);
			if (host.failure != null || logged[0] != null)
				throw new AssertionError("the game failed", host.failure != null ? host.failure : logged[0]);
			assertNotNull("the game did not end", after.get());
			assertTrue("no winner and no draw", screen.gameDraw || screen.playerWin >= 0);
			// A hot-seat game is no one's: it is not counted.
			int counted = screen.humanToHumanGame ? 0 : 1;
			assertEquals("games counted", before[0].numGames + counted, after.get().numGames);
			assertEquals("wins counted", before[0].numWin + (screen.playerWin == 0 ? counted : 0), after.get().numWin);
			return screen;
		}
		finally
		{
			cBaseGameScreen.testMode = false;
			host.exit();
		}
	}
}
