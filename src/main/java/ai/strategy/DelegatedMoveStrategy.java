package ai.strategy;

import game.board.AutoPlayScreen;

public class DelegatedMoveStrategy extends MoveStrategy {

	boolean moveRequested = false;
	boolean moveDone = false;
	AutoPlayScreen game;

	public DelegatedMoveStrategy(AutoPlayScreen game) {
		super(null);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		// Acts only for seat 1 in auto mode with a target set. The first call performs the move,
		// and a later call resets the request once it is done.
		if (game.autoPlayer.getTarget() != null) {
			if (game.autoMode && game.turn == 1) {
				if (!moveRequested) {
					makeMove();
					return 1;
				}
				if (moveDone) {
					moveRequested = false;
					return 1;
				}
			}
		}
		return 0;
	}

	void makeMove() {
		moveDone = false;
		game.autoPlayer.perform(null);
		moveDone = true;
	}

}
