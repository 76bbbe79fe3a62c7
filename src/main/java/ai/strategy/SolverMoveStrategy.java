/*
 * Runs the Gomoku search synchronously inside chooseMove. The depth is 2 below weight 2 and 3
 * otherwise, and findBestMove stores pendingMove. The call returns 1 if a move was found and 0
 * otherwise. A failed search clears the candidates and the pending move, resets the flags and logs
 * the error.
 */
package ai.strategy;

import game.board.GomokuScreen;

public class SolverMoveStrategy extends MoveStrategy {

	long startTime = 0, elapsedTime = 0;
	GomokuScreen game;

	public SolverMoveStrategy(GomokuScreen game) {
		super(null);
		weight = game.game.gameSettings.compLevel;
		this.game = game;
	}

	@Override
	public int chooseMove() {
		if (!active) {
			if (weight < 2) {
				game.logic.depth = 2;
			} else {
				game.logic.depth = 3;
			}
			searchMove();
			return game.pendingMove != null ? 1 : 0;
		}
		if (game.pendingMove != null) {
			active = false;
			return 1;
		}
		return 0;
	}

	void searchMove() {
		if (!game.thinkingStarted) {
			game.startThinking();
		}
		try {
			startTime = System.currentTimeMillis();
			game.thinking = true;
			game.pendingMove = game.logic.findBestMove(game.currentPlayer, weight);
			game.thinking = false;
			elapsedTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			game.logic.candidates = null;
			game.pendingMove = null;
			game.thinking = false;
			active = false;
			game.game.logError(e);
		}
	}

}
