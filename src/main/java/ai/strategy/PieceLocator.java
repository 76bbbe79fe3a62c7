/*
 * Finds a card in a CardFanLayout whose suit and rank equal the arguments and removes it with
 * takeAt before returning it, or returns null.
 */
package ai.strategy;

import app.cardhand.CardFanLayout;
import app.ui.board.CardImage;

public class PieceLocator extends MoveStrategy {
    public CardFanLayout pieces;

    public PieceLocator(CardFanLayout cards) {
        super(null);
        pieces = cards;
    }

    public CardImage findPieceAt(int R, int col) {
        for (int i = 0; i < pieces.size(); i++) {
            CardImage card1 = (CardImage) pieces.get(i);
            if (card1.suit == R && card1.rank == col)
                return (CardImage) pieces.takeAt(i);
        }
        return null;
    }
}
