package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.settings.cSettings;

import org.junit.Test;

/**
 * Gomoku, reversi, dots and sea battle, each played to the end as the game picker opens it; BoardPlay
 * checks the result and the statistics.
 */
public class GridGamesPlayTest
{
	@Test
	public void gomoku() throws Exception
	{
		cGomokuScreen s = BoardPlay.play(cSettings.GAME_TYPE.GOMOKU, cGomokuScreen::new, screen -> {});
		assertTrue("five in a row", s.gameDraw || s.boardGame.checkWin((byte)(s.playerWin + 1), 5));
	}

	@Test
	public void reversi() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.REVERSI, cReversiScreen::new, screen -> {});
	}

	@Test
	public void dots() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.DOTS, cDotsScreen::new, screen -> {});
	}

	/** The player has his fleet placed for him and presses play. */
	@Test
	public void seaBattle() throws Exception
	{
		cSeaBattleScreen s = BoardPlay.play(cSettings.GAME_TYPE.SEABATTLE, cSeaBattleScreen::new, screen -> {
			BoardPlay.touch(screen, screen.buttonAutoSprite);
			BoardPlay.touch(screen, screen.buttonPlaySprite);
		});
		assertEquals("the loser's fleet is sunk", 0, s.numShips[1 - s.playerWin]);
	}
}
