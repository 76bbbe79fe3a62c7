package ai.strategy;

import app.game2.TableScreen;
import game.board.CheckersScreen;

public class TimedSearchStrategy extends MoveStrategy {

	long startTime = 0, elapsedTime = 0;
	CheckersScreen game;

	public TimedSearchStrategy(CheckersScreen game) {
		super(null);
		weight = game.game.gameSettings.compLevel;
		this.game = game;
	}

	@Override
	public int chooseMove() {
		// The search runs within the call: 1 once it has found a move, 0 when it found none, so
		// the next call searches again.
		if (!active) {
			if (weight == 0) {
				game.board.depth = 2;
			} else {
				// Weight 1 gives depth 4, 2 gives 7, and 3 gives 11. The first-move boost adds 3
				// more for seat 0.
				game.board.depth = (weight * 4);
				if (weight > 1) game.board.depth--;
			}
			if (TableScreen.autoPlay) if (game.currentPlayer == 0) game.board.depth += 3;
			searchMove();
			return game.currentMove != null ? 1 : 0;
		} else {
			if (game.currentMove != null) {
				active = false;
				return 1;
			}
		}
		return 0;
	}

	void searchMove() {
		if (!game.thinkingStarted) {
			game.startThinking();
		}
		try {
			// elapsedTime comes from the previous search and is 0 on the first one, so the first
			// search keeps its depth.
			if (weight == 2) {
				// adapt the depth to how long the previous search took
				if (elapsedTime > 10 && elapsedTime < 1000) game.board.depth++;
				if (elapsedTime > 5000) {
					if (game.board.depth > 8) game.board.depth--;
				}
			}
			startTime = System.currentTimeMillis();
			game.thinking = true;
			game.currentMove = game.board.findBestMove(game.currentPlayer);
			game.thinking = false;
			elapsedTime = System.currentTimeMillis() - startTime;
			System.out.println("time to find move checkers: " + elapsedTime);
		} catch (Exception e) {
			// Clearing active lets the next call start a fresh search.
			game.board.engine.findedMovies = null;
			active = false;
			game.game.logError(e);
		}
	}

}
