/*
 * Lets the opponent act once a board exists, the round is finished and seat 1 is current. While
 * moveRequested is false, chooseMove has the game field place the opponent and returns 1. In the
 * other states it returns 0.
 */
package ai.strategy;

import game.board.PointsRoundScreen;

public class DelegatedMoveStrategy extends MoveStrategy {

	boolean moveRequested = false;
	boolean moveDone = false;
	PointsRoundScreen game;

	public DelegatedMoveStrategy(PointsRoundScreen game) {
		super(null);
		this.game = game;
	}

	@Override
	public int chooseMove() {
		if (game.gameField.currentBoard() != null) {
			if (game.roundFinished && game.currentPlayer == 1) {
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
		game.gameField.placeOpponentAt(null);
		moveDone = true;
	}

}
