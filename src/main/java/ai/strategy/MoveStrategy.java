package ai.strategy;

import app.cardhand.CardSelectionHand;

/**
 * Base for move strategies; default hooks return 0. moveList may be null, since DifficultyAdjuster
 * and PieceLocator pass null.
 */
public abstract class MoveStrategy {
    public int weight = 1;
    public int minLevel = 1;
    public boolean active = false;
    public int priority = 1;
    public CardSelectionHand moveList;

    public MoveStrategy(CardSelectionHand cardSelectionHand) {
        moveList = cardSelectionHand;
    }
    public int chooseMove() {
        return 0;
    }
    public int noMove() { return 0; }

    public int getPriority() {
        return 1;
    }

    public int waitTurns() {
        return 0;
    }

    public int getStatus() {
        return 0;
    }
    // Members used by the tables: the discard answer (program A's DropCards, overridden by
    // HandPlayStrategy and called on any seat by CardGameTable and HeartsDropScreen).
    public int chooseDrop() {
        return 0;
    }
}
