package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.Random;

import org.junit.Test;

/**
 * Checkers, corners and chess, each played to the end as the game picker opens it, the player taking OK
 * on the colour choice; BoardPlay checks the result and the statistics.
 */
public class CheckersPlayTest
{
	@Test
	public void checkers() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.CHEKERS, cChekersScreen::new, s -> BoardPlay.touch(s, s.centerButtonSprite));
	}

	@Test
	public void checkersHotSeat() throws Exception
	{
		BoardPlay.hotSeat(cSettings.GAME_TYPE.CHEKERS, cChekersScreen::new);
	}

	@Test
	public void cornersHotSeat() throws Exception
	{
		BoardPlay.hotSeat(cSettings.GAME_TYPE.CHEKERS, cUgolkiScreen::new);
	}

	@Test
	public void corners() throws Exception
	{
		BoardPlay.play(cSettings.GAME_TYPE.CHEKERS, cUgolkiScreen::new, s -> BoardPlay.touch(s, s.centerButtonSprite));
	}

	/**
	 * Chess against the computer at its first level (or hot-seat); the player touches a random one of his
	 * legal moves (the figure, then its square), and a queen when a pawn comes through.
	 */
	static cChessScreen chess(boolean hotSeat) throws Exception
	{
		Random random = new Random(8);
		return BoardPlay.play(cSettings.GAME_TYPE.CHESS, game -> {
			game.settings.humanToHuman = hotSeat;
			game.curGameSettings.compLevel = 0;
			return new cChessScreen(game);
		}, s -> BoardPlay.touch(s, s.centerButtonSprite), s -> {
			if ((s.playerHand != 0 && !s.humanToHumanGame) || s.lastMove != null)
				return;
			if (s.checkFigureDialogActive)
			{
				BoardPlay.touch(s, s.checkFiguresSprites[0]);
				BoardPlay.touch(s, s.centerButtonSprite);
			}
			else if (!s.movesList.isEmpty())
			{
				cChessBoardGame.TMoveChess m = s.movesList.get(random.nextInt(s.movesList.size()));
				BoardPlay.touch(s, s.plFigures[s.playerHand][m.index]);
				s.OnTouchDownPlayerMove(s.tablePlace[m.dest].coord);
			}
		}, 4);
	}

	@Test
	public void chess() throws Exception
	{
		assertTrue("the player moved", chess(false).numMoves[0] > 0);
	}

	@Test
	public void chessHotSeat() throws Exception
	{
		cChessScreen s = chess(true);
		assertTrue(s.humanToHumanGame);
		assertTrue("both players moved", s.numMoves[0] > 0 && s.numMoves[1] > 0);
	}
}
