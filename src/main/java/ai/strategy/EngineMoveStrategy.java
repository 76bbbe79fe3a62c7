package ai.strategy;

import app.game2.TableScreen;
import game.board.EngineBoardScreen;
import game.board.SearchEngine;

public class EngineMoveStrategy extends MoveStrategy {

	public int level = -1;
	public int mode = 1;
	public boolean searching = false;
	long startTime = 0, elapsedTime = 0;
	EngineBoardScreen game;

	public EngineMoveStrategy(EngineBoardScreen game) {
		super(null);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		// A level of -1 means the setting has not been read yet; after that it is kept.
		if (level < 0) level = game.game.gameSettings.compLevel;
		if (game.finished) {
			game.state = 0;
			game.endGame();
			return 0;
		}
		if (!searching) {
			SearchEngine engine = game.engine;
			// Level 2 gives depth 6 and max 12, then 5 and 11 after the decrement. Level 0 gives 2
			// and 1. A boosted seat 0 at level 0 gives 3 and 6.
			engine.depth = level + 4;
			engine.maxDepth = engine.depth * 2;
			if (level == 0) {
				engine.depth = 2;
				engine.maxDepth = 1;
			}
			if (TableScreen.boostFirstMove && game.turn == 0) {
				engine.depth++;
				engine.maxDepth = engine.depth * 2;
			} else if (level > 1) {
				engine.depth--;
				engine.maxDepth--;
			}
			engine.level = level;
			searchMove();
			return 1;
		}
		if (game.currentMove != null) {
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
				SearchEngine engine = game.engine;
				// a quick previous search allows one more ply
				if (engine.moveNumber < 20) {
					if (elapsedTime > 0 && elapsedTime < 500) engine.depth++;
				}
			}
			startTime = System.currentTimeMillis();
			game.thinking = true;
			game.currentMove = game.engine.findBestMove(game.turn);
			game.thinking = false;
			elapsedTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			game.game.handleError(e);
			game.engine.searchNode = null;
			searching = false;
		}
	}

}
