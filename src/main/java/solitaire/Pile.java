/*
 * Abstract base for a card pile. It holds a fixed 110-slot card array with a live count, bounds,
 * scale and an optional origin that cards are resized to, and it declares the operations
 * subclasses implement.
 */
package solitaire;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

public abstract class Pile implements Serializable {
    public int cardCount = 0;
    public Card2[] cards = new Card2[110];
    public float cardScale = 0.32000002f;
    /**
     * Ten per-card integers that subclasses index by card position, for example as slot numbers.
     */
    public int[] cardIndices = new int[10];
    public Card2 selectedCard = null;
    public float maxX;
    public float maxY;
    public float minX;
    public float minY;
    public Vector2 origin;

    public void onCardAdded(Card2 card) {
    }

    public void setOrigin(float x, float y) {
        // Stores a new vector, so later changes to the caller's values do not reach the pile.
        this.origin = new Vector2(x, y);
    }

    public abstract void addCard(Card2 card);

    public abstract void clear();

    public abstract void insertCard(Card2 card, int i);

    public abstract Card2 peekTopCard();

    public abstract void relayout();

    public abstract Card2 removeTopCard(boolean z);

    public abstract void setMaxSpacing(float f, float f2);

    public abstract void setOriginPoint(Vector2 vector2);

    /**
     * Lowers the count and returns the old top card with no hooks or layout. The reference stays
     * in the array beyond cardCount. An empty pile gives null.
     */
    public Card2 pollTopCard() {
        int i = this.cardCount;
        if (i <= 0) {
            return null;
        }
        this.cardCount = i - 1;
        return this.cards[this.cardCount];
    }
}
