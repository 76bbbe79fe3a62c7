/*
 * Runs a chess engine search for the computer side across repeated chooseMove calls. The first
 * call sets the search depth from the level, starts FindBestMove on a new thread and returns 0.
 * Later calls return 0 until the render thread has stored the move in selectedMove, then clear
 * searching and return 1. A pending promotion dialog is answered first with option 0. level is
 * taken from settings while it is still negative, and the previous search's elapsedTime can deepen
 * the next one at level 2.
 */
package ai.strategy;

import app.game2.TableScreen;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame;
import game.board.ChessScreen;

public class EngineMoveStrategy extends MoveStrategy {

	public int level = -1;
	public int mode = 1;
	public boolean searching = false;
	long startTime = 0, elapsedTime = 0;
	ChessScreen game;

	public EngineMoveStrategy(ChessScreen game) {
		super(null);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		if (level < 0) level = game.game.gameSettings.compLevel;
		if (game.checkFigureDialogActive) {
			game.selectedOption = 0;
			game.applyChosenPromotion();
			return 0;
		}
		if (!searching) {
			cChessBoardGame engine = game.board.engine;
			// Depth is level + 4, with a global limit twice that. Level 0 is forced to 2 and 1. An
			// autoplaying seat 0 gets one more ply, while above level 1 both limits drop by one,
			// e.g. level 3 gives 7 and 14, then 6 and 13.
			engine.MAX_PLY = level + 4;
			engine.GLOBAL_MAX_PLY = engine.MAX_PLY * 2;
			if (level == 0) {
				engine.MAX_PLY = 2;
				engine.GLOBAL_MAX_PLY = 1;
			}
			if (TableScreen.autoPlay && game.currentPlayer == 0) {
				engine.MAX_PLY++;
				engine.GLOBAL_MAX_PLY = engine.MAX_PLY * 2;
			} else if (level > 1) {
				engine.MAX_PLY--;
				engine.GLOBAL_MAX_PLY--;
			}
			engine.mindLevel = level;
			// The search runs off the render thread; its move is posted back to it.
			searching = true;
			new Thread(this::searchMove).start();
			return 0;
		}
		if (game.selectedMove != null) {
			searching = false;
			return 1;
		}
		return 0;
	}

	void searchMove() {
		if (!game.thinkingStarted) {
			game.startThinking();
		}
		try {
			if (level == 2) {
				cChessBoardGame engine = game.board.engine;
				// a quick previous search allows one more ply
				if (engine.numChess < 20) {
					if (elapsedTime > 0 && elapsedTime < 500) engine.MAX_PLY++;
				}
			}
			startTime = System.currentTimeMillis();
			game.thinking = true;
			cChessBoardGame.TMoveChess move = game.board.engine.FindBestMove(game.currentPlayer);
			// The move reaches selectedMove on the render thread, so chooseMove sees it only on a
			// later frame.
			Gdx.app.postRunnable(() -> game.selectedMove = move);
			game.thinking = false;
			elapsedTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			game.game.logError(e);
			game.board.engine.chessMovies = null;
			searching = false;
		}
	}

}
