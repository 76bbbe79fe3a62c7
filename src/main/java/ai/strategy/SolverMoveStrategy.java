package ai.strategy;

import game.board.SolverBoardScreen;

public class SolverMoveStrategy extends MoveStrategy {

	long startTime = 0, elapsedTime = 0;
	SolverBoardScreen game;

	public SolverMoveStrategy(SolverBoardScreen game) {
		super(null);
		weight = game.game.gameSettings.compLevel;
		this.game = game;
	}

	@Override
	public int chooseMove() {
		if (!active) {
			// Weights 0 and 1 search depth 2; any higher weight searches depth 3.
			if (weight < 2) {
				game.solver.depth = 2;
			} else {
				game.solver.depth = 3;
			}
			searchMove();
			return 1;
		}
		if (game.currentMove != null) {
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
			// The weight is passed to the solver as well as shaping the depth.
			game.currentMove = game.solver.findBestMove(game.turn, weight);
			game.thinking = false;
			elapsedTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			// Clearing active lets the next call start a fresh search.
			game.solver.searchNode = null;
			active = false;
			game.game.handleError(e);
		}
	}

}
