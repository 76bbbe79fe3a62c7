/*
 * Places cards at four fixed points derived from the bounds instead of spreading them along a
 * line. Each stored card keeps its slot number at the same position in cardIndices. placeInSlot
 * and insertCard append a card bound to a slot, and layoutCards sends every stored card back to
 * its slot.
 */
package solitaire;

import com.badlogic.gdx.math.Vector2;

public class FixedSlotPile extends SpreadPile {
    /**
     * With bounds 0..300 on both axes, the slots are (0,0), (100,300), (300,200) and (300,-100).
     * Slot 3 lies below minY.
     */
    Vector2[] slots;

    public FixedSlotPile(float minX, float minY, float maxX, float maxY) {
        super(minX, minY, maxX, maxY);
        this.slots = new Vector2[4];
        this.slots[0] = new Vector2(minX, minY);
        this.slots[1] = new Vector2(minX + (maxX - minX) / 3.0f, maxY);
        this.slots[2] = new Vector2(minX + (maxX - minX), minY + (maxY - minY) / 1.5f);
        this.slots[3] = new Vector2(minX + (maxX - minX), minY - (maxY - minY) / 3.0f);
    }

    /**
     * cardIndex is a position in cards, not a slot, and must be below cardCount.
     */
    public int getSlotOf(int cardIndex) {
        return this.cardIndices[cardIndex];
    }

    public void placeInSlot(Card2 card, int slot, boolean instant) {
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
        }
        // When the cards array is full, the card is neither moved nor stored.
        if (this.cardCount < this.cards.length) {
            if (instant) {
                // Setting lifeTime to 0 and then setting the center places the card at once
                // instead of animating it.
                card.lifeTime = 0.0f;
                card.setCenter(this.slots[slot].x, this.slots[slot].y);
            } else {
                card.launch(this.slots[slot].x, this.slots[slot].y, card.getRotation(), 0.3f);
            }
            this.cardIndices[this.cardCount] = slot;
            this.cards[this.cardCount] = card;
            ++this.cardCount;
        }
    }

    @Override
    public void insertCard(Card2 card, int index) {
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
        }
        if (this.cardCount < this.cards.length) {
            card.launch(this.slots[index].x, this.slots[index].y, card.getRotation(), 0.3f);
            this.cardIndices[this.cardCount] = index;
            this.cards[this.cardCount] = card;
            ++this.cardCount;
        }
    }

    @Override
    public void layoutCards(int stackIndex, boolean instant) {
        for (int i = 0; i < this.cardCount; i++) {
            Card2 card = this.cards[i];
            int slot = this.cardIndices[i];
            if (this.origin != null) {
                card.resize(this.origin.x, this.origin.y, 0.5f);
            }
            card.launch(this.slots[slot].x, this.slots[slot].y, card.getRotation(), 0.3f);
        }
    }
}
