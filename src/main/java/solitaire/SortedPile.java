/*
 * A draggable pile that always uses the plain suit-then-rank sort, whatever the foolSortSuits
 * setting is.
 */
package solitaire;

import com.raldavik.mkenin.cardgames.CardGame;

public class SortedPile extends DraggablePile {
    public SortedPile(float minX, float minY, float maxX, float maxY, CardGame game) {
        super(minX, minY, maxX, maxY, game);
    }

    @Override
    public void sortIfNeeded() {
        if (this.cardCount <= 0)
            return;
        this.sortCards(this.cards, this.cardCount);
    }
}
