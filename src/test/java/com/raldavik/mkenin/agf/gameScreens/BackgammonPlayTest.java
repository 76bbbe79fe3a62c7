package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.function.Function;

import org.junit.Test;

/**
 * Backgammon long, short, Greek and wild, each played to the end as the game picker opens it (the
 * variant from talvotixAgreed.talvotixType), the player taking OK on the colour choice: the winner has
 * borne off all his checkers, and the statistics count the game.
 */
public class BackgammonPlayTest
{
	static void play(int type, Function<GdxGame, cTalvotixScreen> open) throws Exception
	{
		cTalvotixScreen s = BoardPlay.play(cSettings.GAME_TYPE.TALVOTIX, game -> {
			game.settings.talvotixAgreed.talvotixType = (byte)type;
			return open.apply(game);
		}, screen -> BoardPlay.touch(screen, screen.centerButtonSprite));
		borneOff(s);
	}

	static void borneOff(cTalvotixScreen s)
	{
		assertEquals("the winner bore off all his checkers", s.myCheckers.length, s.endPlace[s.playerWin].pack.numObjects);
	}

	@Test
	public void longBackgammon() throws Exception
	{
		play(0, cTalvotixScreen::new);
	}

	@Test
	public void longBackgammonHotSeat() throws Exception
	{
		borneOff(BoardPlay.hotSeat(cSettings.GAME_TYPE.TALVOTIX, cTalvotixScreen::new));
	}

	@Test
	public void shortBackgammon() throws Exception
	{
		play(1, cShortTalvotixScreen::new);
	}

	/** Greek backgammon may also end with a checker pinned on its home point, before any is borne off. */
	@Test
	public void greekBackgammon() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.TALVOTIX, game -> {
			game.settings.talvotixAgreed.talvotixType = (byte)2;
			return new cGreekTalvotixScreen(game);
		}, screen -> BoardPlay.touch(screen, screen.centerButtonSprite));
	}

	@Test
	public void wildBackgammon() throws Exception
	{
		play(3, cWildTalvotixScreen::new);
	}
}
