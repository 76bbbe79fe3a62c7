/*
 * Chooses the strongest card in the hand under a given trump suit, ranking cards within a suit
 * through lookup tables indexed by power 0–7.
 */
package app.cardhand;

public class BestCardPicker extends ArcLayout {
    private final int[] plainOrder = {0, 2, 3, 4, 1, 5, 6, 7};
    private final int[] trumpOrder = {2, 4, 5, 0, 3, 1, 6, 7};

    private int rankInSuit(CardImage card, int trumpSuit) {
        if (card.getSuit() == trumpSuit) {
            return trumpOrder[card.getPower()];
        }
        return plainOrder[card.getPower()];
    }

    /**
     * True when current beats candidate. In the same suit the lower table rank wins, so plain
     * power 0 (rank 0) beats power 4 (rank 1); across suits only a trump card wins.
     */
    protected boolean beats(CardImage current, CardImage candidate, int trumpSuit) {
        if (current.getSuit() == candidate.getSuit()) {
            return rankInSuit(current, trumpSuit) < rankInSuit(candidate, trumpSuit);
        }
        return current.getSuit() == trumpSuit;
    }

    /**
     * Needs a non-empty hand; on a tie the earlier card is kept.
     */
    public int pickBest(int trumpSuit) {
        int bestPos = 0;
        CardImage best = cardAt(0);
        for (int i = 1; i < this.cardCount(); i++) {
            if (beats(cardAt(i), best, trumpSuit)) {
                best = cardAt(i);
                bestPos = i;
            }
        }
        // Returns the winner's slot from indices, not its position.
        return indices[bestPos];
    }
}
