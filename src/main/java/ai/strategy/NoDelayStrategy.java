/*
 * Keeps every inherited default and only sets priority to 0.
 */
package ai.strategy;

import app.cardhand.CardSelectionHand;

public class NoDelayStrategy extends MoveStrategy {
    public NoDelayStrategy(CardSelectionHand cardSelectionHand) {
        super(cardSelectionHand);
        priority = 0;
    }

}
