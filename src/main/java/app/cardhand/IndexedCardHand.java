package app.cardhand;

public class IndexedCardHand extends CardSelectionHand {
    /**
     * One slot per hand position, so only the first 6 positions are recorded.
     */
    int[] indices = new int[6];

    public IndexedCardHand() {
    }

    public IndexedCardHand(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    public void addWithIndex(CardImage actor, int index, boolean instant) {
        int curIndex = cardCount();
        int[] iArr = this.indices;
        // The index is stored under the position the card is about to take. It is dropped when
        // that position or the index is 6 or more.
        if (curIndex < iArr.length && index < iArr.length) {
            iArr[curIndex] = index;
        }
        addToTop(actor, instant);
    }

    public int indexAt(int cardIndex) {
        int[] iArr = this.indices;
        if (cardIndex < iArr.length) {
            return iArr[cardIndex];
        }
        // Positions 6 and above read as 0.
        return 0;
    }

    // The names the tables call the indexed hand's members by.
    public int getOwner(int cardIndex) {
        return indexAt(cardIndex);
    }

    public int ownerSeat(int cardIndex) {
        return indexAt(cardIndex);
    }

    public int ownerOf(int cardIndex) {
        return indexAt(cardIndex);
    }

    public void putCard(CardImage actor, int index, boolean instant) {
        addWithIndex(actor, index, instant);
    }

    public void playCard(CardImage actor, int index, boolean instant) {
        addWithIndex(actor, index, instant);
    }

    // Member used by CardGameTable: the random tilt of each card on the table, as program A's
    // cCardPack.randomAngle (Uno's deck calls it setJitter).
    public void setStackOffset(float jitter) {
        setJitter(jitter);
    }
}
