package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.pattern.MoveFinder;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.Random;

import org.junit.Test;

/**
 * Gomoku, reversi, dots and sea battle, each played to the end as the game picker opens it, against the
 * computer and, where the picker offers it, hot-seat; BoardPlay checks the result and the statistics.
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

	/**
	 * Dots: the screen's own auto move only gives up the turn, so the player (both players in hot-seat)
	 * single-taps random free crossings until the board is full.
	 */
	static cDotsScreen dots(boolean hotSeat) throws Exception
	{
		Random random = new Random(8);
		return BoardPlay.play(cSettings.GAME_TYPE.DOTS, game -> {
			game.settings.humanToHuman = hotSeat;
			game.curGameSettings.singleTapMove = true;
			return new cDotsScreen(game);
		}, screen -> {}, s -> {
			MoveFinder.Board board = s.dotdsAI.GetGame();
			if ((s.playerHand != 0 && !s.humanToHumanGame) || board == null)
				return;
			float q = s.baseQaudSize * s.tableScale;
			int x = random.nextInt(board.state.rows), y = random.nextInt(board.state.cols);
			s.OnTouchDownPlayerMove(new Vector2(s.tablePos.x - s.tableSize.x * s.tableScale / 2 + 49 * s.tableScale + x * q,
					s.tablePos.y + s.tableSize.y * s.tableScale / 2 - 58 * s.tableScale - y * q));
		}, 4);
	}

	@Test
	public void dots() throws Exception
	{
		dots(false);
	}

	@Test
	public void dotsHotSeat() throws Exception
	{
		assertTrue(dots(true).humanToHumanGame);
	}

	@Test
	public void gomokuHotSeat() throws Exception
	{
		BoardPlay.hotSeat(cSettings.GAME_TYPE.GOMOKU, cGomokuScreen::new);
	}

	@Test
	public void reversiHotSeat() throws Exception
	{
		BoardPlay.hotSeat(cSettings.GAME_TYPE.REVERSI, cReversiScreen::new);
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

	/** The player shoots by touching a cell of the opponent's field near its top left corner: that cell is shot. */
	@Test
	public void seaBattleShootsTheTouchedCell() throws Exception
	{
		StringBuilder missed = new StringBuilder();
		BoardPlay.play(cSettings.GAME_TYPE.SEABATTLE, cSeaBattleScreen::new, screen -> {
			BoardPlay.touch(screen, screen.buttonAutoSprite);
			BoardPlay.touch(screen, screen.buttonPlaySprite);
		}, screen -> {
			if (!screen.startGameRound || screen.gameOver || screen.playerHand != 0 || screen.playerNetMove != 0)
				return;
			int cell = 0;
			while (cSeaBattleScreen.gameTables[1][cell % 10][cell / 10] != 0)
				cell++;
			int x = cSeaBattleScreen.gameField[1][0].x + cell % 10, y = cSeaBattleScreen.gameField[1][0].y + cell / 10;
			Vector2 touch = new Vector2(cSeaBattleScreen.tblParam.StartX + (x + 0.1f) * cSeaBattleScreen.tblParam.dx,
					cSeaBattleScreen.tblParam.StartY - (y + 0.1f) * cSeaBattleScreen.tblParam.dy);
			// the first touch marks the cell, the second shoots
			screen.OnTouchDownPlayerMove(touch);
			if (screen.playerNetMove == 0)
				screen.OnTouchDownPlayerMove(touch);
			if (cSeaBattleScreen.gameTables[1][cell % 10][cell / 10] == 0)
			{
				missed.append(" ").append(x).append(",").append(y);
				screen.checkedPlace = null;
				screen.lastShoot.set(x, y);
				screen.playerNetMove = 1;
				screen.GameMove(0);
			}
		}, 8);
		assertEquals("cells touched but not shot", "", missed.toString());
	}
}
