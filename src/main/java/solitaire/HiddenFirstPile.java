/*
 * A spread pile whose bottom card is turned face down whenever layout places it.
 */
package solitaire;

public class HiddenFirstPile
        extends SpreadPile {
    public HiddenFirstPile(float minX, float minY, float maxX, float maxY) {
        super(minX, minY, maxX, maxY);
    }

    @Override
    void onCardPlaced(Card2 card) {
        if (this.cardCount > 0 && card == this.cards[0]) {
            card.faceUp = false;
        }
    }
}
