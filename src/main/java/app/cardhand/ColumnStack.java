/*
 * Stacks dealt hands into columns, each holding a copy of the hand's cards, and checks whether a
 * play answers the first column. dealColumn moves the current hand into a new column at the front
 * or back, then empties the hand with super.clear so column state survives. layoutAll draws each
 * column shifted diagonally by its index.
 */
package app.cardhand;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ColumnStack extends IndexedCardHand {
    /**
     * Fixed capacity of four, so columnCount must stay at or below it.
     */
    public Column[] columns = new Column[4];
    public int columnCount = 0;
    public int selectedIndex = -1;
    private int[] slotOrder = new int[]{0, 1, 2, 3};
    /**
     * Maps power 0–8 to a rank; in canPlayOn the lower rank is the stronger card.
     */
    private final int[] rankOrder = {0, 2, 3, 4, 1, 5, 6, 7, 8};

    public static class Column {
        public List cards = new LinkedList();
    }

    private int rankOf(int power) {
        return rankOrder[power];
    }

    // 把手牌列為新的一欄，放在 columns 最後
    void appendColumn() {
        columns[columnCount] = new Column();
        // A copied list, so the column keeps its cards apart from cards.
        columns[columnCount].cards = new ArrayList(cards);
        // Each card is sent behind everything, so the new column draws beneath the others, with
        // its last card rearmost.
        for (CardImage c : (List<CardImage>) columns[columnCount].cards) {
            c.toBack();
        }
        columnCount++;
        // Calls super.clear rather than clear, so columnCount and selectedIndex are kept.
        super.clear();
        relayout();
    }

    // 把手牌列為新的一欄，放在 columns 最前（原有欄組往後移）
    void insertColumnFirst(int selectedSlotIndex) {
        selectedIndex = selectedSlotIndex;
        // Shifts columns up one place, starting from the end, to free index 0.
        for (int i = columnCount; i > 0; i--) {
            columns[i] = columns[i - 1];
        }
        columnCount++;
        columns[0] = new Column();
        columns[0].cards = new ArrayList(cards);
        super.clear();
        relayout();
    }

    /**
     * In the same suit the card must have a lower rank, e.g. power 4 (rank 1) on power 2 (rank 3);
     * otherwise only a trump card may be played.
     */
    public boolean canPlayOn(NotifyMessage.Card card, CardImage fapai) {
        if (card.suit == fapai.getSuit()) {
            return rankOf(card.power) < rankOf(fapai.getPower());
        } else {
            return card.suit == trumpSuit;
        }
    }

    public void dealColumn(boolean append, int selectedIndex) {
        // The first deal fills column 0 without a relayout.
        if (columnCount == 0) {
            this.selectedIndex = selectedIndex;
            columns[0] = new Column();
            columns[0].cards = new ArrayList(cards);
            columnCount++;
            super.clear();
            return;
        }
        if (!append) {
            insertColumnFirst(selectedIndex);
            return;
        }
        appendColumn();
    }

    /**
     * A frozen state blocks any play, and with no columns any play passes; otherwise cards[i] must
     * be playable on column 0's card i.
     */
    public boolean isValidPlay(NotifyMessage.Card[] cards, boolean frozen) {
        if (frozen) {
            return false;
        }
        if (columnCount > 0) {
            for (int i = 0; i < columns[0].cards.size(); i++) {
                CardImage fapai = (CardImage) columns[0].cards.get(i);
                if (!canPlayOn(cards[i], fapai)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void relayout() {
        layoutAll(false);
    }

    @Override
    public void layoutAll(boolean immediate) {
        for (int ci = 0; ci < columnCount; ci++) {
            if (!columns[ci].cards.isEmpty()) {
                if (cardWidth == 0) {
                    setCardSize(((CardImage) columns[ci].cards.get(0)).getWidth() * cardScale,
                            ((CardImage) columns[ci].cards.get(0)).getHeight() * cardScale);
                }
                // Column ci is offset by -0.17·ci and -0.15·ci of the spacing; for example, column
                // 2 shifts x by -0.34·cardWidth·cardScale·fanScale.
                layoutCards(columns[ci].cards, 0, immediate,
                        cardWidth * -ci * 0.17f * cardScale * getScale(),
                        cardHeight * -ci * 0.15f * cardScale * getScale());
            }
        }
    }

    /**
     * Takes the card size from the first card added when none is set yet.
     */
    @Override
    public void add(Actor c) {
        if (cardWidth == 0) {
            setCardSize(c.getWidth() * cardScale, c.getHeight() * cardScale);
        }
        super.add(c);
    }

    @Override
    public void clear() {
        // Full reset, unlike the super.clear calls used while dealing.
        super.clear();
        columnCount = 0;
        selectedIndex = -1;
    }
}
