/*
 * A hand whose cards are selected a whole suit at a time, or card by card toward the size of the
 * first column once the owner ColumnStack has columns. selectedCount is kept in step by hand with
 * each select, deselect and removal. Cards stay in ascending sortKey order because each new card
 * is inserted before the first larger key.
 */
package app.cardhand;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public class SelectionGroup extends CardSelectionHand {
    /**
     * Must equal the number of checked cards, so every path that changes a checked flag adjusts
     * it.
     */
    public int selectedCount = 0;
    int selectedSuit = -1;
    private int[] suitOrder = new int[]{0, 2, 1, 3};
    private final int[] rankWeights = {0, 2, 3, 4, 1, 5, 6, 7, 8};
    ColumnStack owner;

    public SelectionGroup(ColumnStack owner) {
        this.owner = owner;
    }

    private int rankWeight(CardImage c) {
        return rankWeights[c.getPower()];
    }

    @Override
    public void deselectAll() {
        // Clears the flags without the move-back animation.
        for (int i = 0; i < cardCount(); i++) {
            ((CardImage) cards.get(i)).clearChecked();
        }
        selectedCount = 0;
    }

    void checkAll() {
        for (int i = 0; i < cardCount(); i++) {
            ((CardImage) cards.get(i)).select();
        }
        // Counts every card even if some were already checked, since select skips those.
        selectedCount = cardCount();
    }

    void checkSuit(int suit) {
        selectedSuit = suit;
        // Adds to selectedCount without resetting it, so callers reset first when needed.
        for (int i = 0; i < cardCount(); i++) {
            if (((CardImage) cards.get(i)).getSuit() == suit) {
                ((CardImage) cards.get(i)).select();
                selectedCount++;
            }
        }
    }

    void toggleCard(CardImage c) {
        // With columns, selection aims at column 0's size. A full hand that is already all
        // selected is left alone, and a hand matching the column with nothing selected is selected
        // whole. Once selectedCount reaches the column size, clicking an unchecked card first
        // deselects everything, so that card starts a new selection.
        if (owner.columnCount > 0) {
            if (owner.columns[0].cards.size() == cardCount() && selectedCount == cardCount()) {
                return;
            }
            if (owner.columns[0].cards.size() == cardCount() && selectedCount == 0) {
                checkAll();
                return;
            }
            if (owner.columns[0].cards.size() <= selectedCount) {
                for (int i = 0; i < cardCount(); i++) {
                    if (cards.get(i) == c) {
                        if (!((CardImage) cards.get(i)).isChecked()) {
                            selectedCount = 0;
                            for (int j = 0; j < cardCount(); j++) {
                                ((CardImage) cards.get(j)).deselect();
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Toggles c and adjusts the count to match.
        for (int i = 0; i < cardCount(); i++) {
            if (cards.get(i) == c) {
                if (((CardImage) cards.get(i)).isChecked()) {
                    ((CardImage) cards.get(i)).deselect();
                    selectedCount--;
                } else {
                    ((CardImage) cards.get(i)).select();
                    selectedCount++;
                }
                break;
            }
        }
    }

    public void resetSelection() {
        selectedCount = 0;
        selectedSuit = -1;
        for (int i = 0; i < cardCount(); i++) {
            ((CardImage) cards.get(i)).deselect();
        }
    }

    void pickCard(CardImage c) {
        // Without columns, the first pick selects c's whole suit. A pick in that suit toggles one
        // card, and a pick in another suit switches the selection to that suit.
        if (owner.columnCount > 0) {
            toggleCard(c);
            return;
        }
        if (selectedCount == 0) {
            checkSuit(c.getSuit());
        } else {
            if (c.getSuit() == selectedSuit) {
                toggleCard(c);
                return;
            }
            resetSelection();
            checkSuit(c.getSuit());
        }
    }

    public int sortKey(CardImage c) {
        // Sorted ascending; suit 1 (order 2) with power 4 (weight 1) gives 209.
        return suitOrder[c.getSuit()] * 100 + (10 - rankWeight(c));
    }

    @Override
    public void add(Actor newCard) {
        addToTop((CardImage) newCard, false);
    }

    @Override
    public void addToTop(CardImage card, boolean immediate) {
        for (int i = 0; i < cardCount(); i++) {
            if (sortKey(cardAt(i)) > sortKey(card)) {
                super.insertCard(card, i, immediate);
                return;
            }
        }
        super.addToTop(card, immediate);
    }

    @Override
    public void selectCard(CardImage c) {
        // A checked card is unchecked directly, skipping pickCard's suit rules.
        if (c.isChecked()) {
            c.deselect();
            --selectedCount;
            return;
        }
        pickCard(c);
    }

    @Override
    public void clear() {
        // Resets the flags and the count before the hand is emptied.
        deselectAll();
        super.clear();
    }

    @Override
    public void setSuitPriority(int suit) {
        // The chosen suit gets order 4, so it sorts after the others. The hand is rebuilt by
        // clearing and re-adding every card, which also drops all selection. A suit out of range
        // returns with the default order and no re-sort.
        suitOrder = new int[]{0, 2, 1, 3};
        if (suit < 0 || suit >= 4) {
            return;
        }
        suitOrder[suit] = 4;
        List list = new ArrayList(cards);
        clear();
        for (CardImage c : (List<CardImage>) list) {
            add(c);
        }
    }

    @Override
    public CardImage removeCardAt(int index) {
        CardImage c = super.removeCardAt(index);
        // Keeps selectedCount in step when a checked card leaves.
        if (c != null && c.isChecked()) {
            --selectedCount;
        }
        return c;
    }

}
