package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.settings.cSettings;

import org.junit.Test;

/**
 * Domino and ludo (parchis), each played to the end as the game picker opens it; BoardPlay checks the
 * result and the statistics.
 */
public class TableGamesPlayTest
{
	@Test
	public void domino() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.DOMINO, cDominoScreen::new, screen -> {});
	}

	/** Five men each go round the board: the frames pass eight times faster than real time. */
	@Test
	public void ludo() throws Exception
	{
		cParchisScreen s = BoardPlay.play(cSettings.GAME_TYPE.PARCHIS, cParchisScreen::new, screen -> {}, null, 8);
		s.playerHand = s.playerWin;
		assertTrue("the winner's men are all home", s.IsFinish());
	}
}
