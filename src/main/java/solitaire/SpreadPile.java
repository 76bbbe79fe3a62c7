/*
 * Lays cards out evenly along the line from (minX,minY) to (maxX,maxY), with rotation stepping
 * from a start angle toward an end angle. Adding, inserting and removing cards shift the cards
 * array, may sort it through sortIfNeeded (a no-op here that subclasses override), and then lay
 * out through layoutFrom → layoutCards. layoutCards launches each card to its computed spot and
 * then calls onCardPlaced, so subclass adjustments win over the base position. cardPosition
 * repeats the position math for one index without moving anything. suitOrder sets the order of
 * suits in sorting, and setPreferredSuit rewrites it.
 */
package solitaire;

import com.badlogic.gdx.math.Vector2;

import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Random;

public class SpreadPile
        extends Pile {
    /**
     * A point a quarter of the way into the bounds, clamped by initBounds. getCenterPoint returns
     * it directly or as a copy.
     */
    Vector2 center;
    public float endAngle;
    /**
     * The selected card, managed by subclasses; removeCard and removeTopCard overrides in
     * DraggablePile clear it.
     */
    public Card2 movingCard;
    /**
     * When positive, caps the absolute per-card angle step in layoutCards; 0 means no cap.
     */
    float maxStep;
    /**
     * When positive, cap the absolute per-card x and y spacing while keeping its sign; 0 means the
     * full span is divided evenly.
     */
    float maxSpacingX, maxSpacingY;
    int pendingCount;
    /**
     * Indexed by suit 0–3; a lower value sorts earlier.
     */
    int[] suitOrder;
    int[] defaultSuitOrder = {1, 3, 2, 4};
    /**
     * -1 means no preferred suit, which leaves the fool-style sort over the whole array.
     */
    int preferredSuit = -1;

    /**
     * Width of the random tilt added to face-down cards, centred on zero.
     */
    public int jitterRange = 0;
    /**
     * When there are more cards than this, the lower cards share the first position and only the
     * top maxVisible cards get separate positions.
     */
    public int maxVisible = 110;
    public Vector2 centerOffset = new Vector2(0, 0);
    public SpreadPile(float minX, float minY, float maxX, float maxY) {
        this.pendingCount = 0;
        this.stackOffset = 60.0f;
        this.maxSpacingX = 0.0f;
        this.maxSpacingY = 0.0f;
        this.startAngle = 0.0f;
        this.endAngle = 0.0f;
        // Divisors that narrow the start and end angles toward baseOffset as the pile has fewer
        // cards than a 52-card deck.
        this.baseWidth = 52.0f;
        this.baseHeight = 52.0f;
        this.baseOffset = 0.0f;
        this.sortOnAdd = true;
        this.maxStep = 0.0f;
        // When false, layout spaces cards as if the pile held 52, adds random tilt, and addCard
        // lays out only the new card.
        this.faceUp = true;

        this.suitOrder = new int[]{1, 3, 2, 4};

        this.initBounds(minX, minY, maxX, maxY);
    }

    /**
     * Bubble sort by ascending suitOrder, with cards of the same suit ordered by descending rank.
     * With the default order, the suits come out as 0, 2, 1, 3. The sort returns as soon as a
     * compared card has a negative suit, which can leave the array partly sorted.
     */
    public void sortCards(Card2[] cardArray, int size) {
        for (int i = size - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (cardArray[j].getSuit() < 0)
                    return;
                if (cardArray[j + 1].getSuit() < 0)
                    return;
                if (this.suitOrder[cardArray[j].getSuit()] > this.suitOrder[cardArray[j + 1].getSuit()]) {
                    Card2 temp = cardArray[j];
                    cardArray[j] = cardArray[j + 1];
                    cardArray[j + 1] = temp;
                    continue;
                }
                if (cardArray[j].getSuit() != cardArray[j + 1].getSuit() || cardArray[j].getRank() >= cardArray[j + 1].getRank())
                    continue;
                Card2 temp = cardArray[j];
                cardArray[j] = cardArray[j + 1];
                cardArray[j + 1] = temp;
            }
        }
    }

    public Card2 getCard(int index) {
        return this.cards[index];
    }

    public Card2 removeCardOf(int suit, int rank) {
        return this.findAndRemove(suit, rank, true);
    }
    /**
     * Removes only the first card matching both suit and rank; returns null when none matches.
     */
    public Card2 findAndRemove(int suit, int rank, boolean layoutNow) {
        for (int i = 0; i < this.cardCount; i++) {
            if (this.cards[i].getSuit() != suit || this.cards[i].getRank() != rank)
                continue;
            return this.removeCardAt(i, layoutNow);
        }
        return null;
    }

    public Card2 removeCardAt(int index, boolean layoutNow) {
        Card2 removed = this.cards[index];
        // Shifts the later cards down one place. index must be below cardCount, and the old last
        // slot keeps a stale reference past the new count.
        System.arraycopy(this.cards, index + 1, this.cards, index, this.cardCount - (index + 1));
        --this.cardCount;
        // The change hook runs before any relayout.
        this.onCardsChanged();
        if (layoutNow)
            this.relayout();
        return removed;
    }

    @Override
    public void relayout() {
        this.layoutFrom(0);
    }

    @Override
    public Card2 peekTopCard() {
        if (this.cardCount == 0)
            return null;
        return this.cards[this.cardCount - 1];
    }

    @Override
    public void clear() {
        // Resets only the count. Old references remain in the array, and no hook or layout runs.
        this.cardCount = 0;
    }

    @Override
    public void setOriginPoint(Vector2 origin) {
        this.setOrigin(origin.x, origin.y);
    }

    @Override
    public void setMaxSpacing(float maxX, float maxY) {
        this.maxSpacingX = maxX;
        this.maxSpacingY = maxY;
    }

    @Override
    public void addCard(Card2 card) {
        // A null card is ignored. Otherwise rotation is reset to 0 and the card is resized toward
        // the origin when one is set.
        if (card == null)
            return;
        card.setRotation(0.0f);
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
            card.setOriginCenter();
        }
        // When the array is full the card is not stored, but the hook and layout below still run.
        if (this.cardCount < this.cards.length) {
            this.cards[this.cardCount] = card;
            ++this.cardCount;
        }
        this.onCardAdded(card);
        // Cards with a negative suit skip sorting, which also keeps them from stopping the sort
        // loops.
        if (card.getSuit() >= 0 && this.sortOnAdd)
            this.sortIfNeeded();
        // Face-down piles lay out only the new top card; face-up piles lay out every card, since
        // sorting may have moved them.
        if (!this.faceUp) {
            this.layoutFrom(this.cardCount - 1);
        } else {
            this.relayout();
        }
    }

    @Override
    public void insertCard(Card2 card, int index) {
        if (card == null)
            return;
        card.setRotation(0.0f);
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
            card.setOriginCenter();
        }
        if (this.cardCount < this.cards.length) {
            // Shifts cards from index upward by one. index must be between 0 and cardCount. In an
            // empty pile no shift happens and the card goes straight to index.
            if (this.cardCount > 0)
                System.arraycopy(this.cards, index, this.cards, index + 1, this.cardCount - index);
            this.cards[index] = card;
            ++this.cardCount;
        }
        this.onCardAdded(card);
        if (card.getSuit() >= 0 && this.sortOnAdd)
            this.sortIfNeeded();
        // Face-down piles lay out from the insertion point up; the cards below keep their places.
        if (!this.faceUp && this.cardCount > 0) {
            this.layoutFrom(index);
        } else {
            this.relayout();
        }
    }

    @Override
    public Card2 removeTopCard(boolean layoutNow) {
        if (this.cardCount == 0)
            return null;
        // Lowers the count before reading, so the card returned is the previous top. Its reference
        // is left in the array.
        --this.cardCount;
        this.onCardsChanged();
        if (layoutNow)
            this.relayout();
        return this.cards[this.cardCount];
    }

    void onCardPlaced(Card2 card) {
    }

    public void layoutFrom(int i) {
        this.layoutCards(i, false);
    }

    public void layoutCards(int stackIndex, boolean instant) {
        float endA;
        float deltaX;
        // Counts gaps rather than cards, so n cards spread over n−1 steps and the last card lands
        // on (maxX,maxY).
        int tookCards = this.cardCount - 1;
        if (!this.faceUp) {
            tookCards = 52;
        }
        if (this.maxVisible < tookCards) {
            tookCards = this.maxVisible;
        }
        // Angles are narrowed by the number of cards missing from a full deck
        float spanDiff = (float) (52 - tookCards);
        // A single card gives 0 gaps, so this keeps the divisions below finite. spanDiff was
        // computed before this line and stays 52 − 0.
        if (tookCards == 0) {
            tookCards = 1;
        }
        // With startAngle 30, baseOffset 0 and 27 cards, spanDiff is 26 and stA = 30 − 30/52·26 =
        // 15. With a single card stA equals baseOffset.
        float stA = this.startAngle - (this.startAngle - this.baseOffset) / this.baseWidth * spanDiff;
        float endA2 = this.endAngle - (this.endAngle - this.baseOffset) / this.baseHeight * spanDiff;

        float width = this.maxX - this.minX;
        float height = this.maxY - this.minY;
        // deltaX2 is the per-card x step and deltaX the per-card y step. For example, width 200
        // over 4 gaps gives 50, and maxSpacingX 30 caps it to 30.
        float deltaX2 = width / (float) tookCards;
        deltaX = height / (float) tookCards;

        if ((endA = this.maxSpacingX) > 0.0f && endA < Math.abs(deltaX2))
            deltaX2 = deltaX2 < 0.0f ? -this.maxSpacingX : this.maxSpacingX;
        if ((endA = this.maxSpacingY) > 0.0f && endA < Math.abs(deltaX))
            deltaX = deltaX < 0.0f ? -this.maxSpacingY : this.maxSpacingY;
        // endA is reused here as the per-card angle step.
        endA = (endA2 - stA) / (float) tookCards;
        if (this.maxStep > 0.0f && Math.abs(endA) > this.maxStep)
            endA = endA < 0.0f ? -this.maxStep : this.maxStep;
        for (int i = stackIndex; i < this.cardCount; i++) {
            float posX = this.minX + deltaX2 * (float) i;
            float posY = this.minY + deltaX * (float) i;
            // With 12 cards and maxVisible 10, idx = i − 2, so cards 0–2 share position 0 and card
            // 3 takes position 1.
            if (this.maxVisible < this.cardCount) {
                int idx = i - (this.cardCount - this.maxVisible);
                if (idx <= 0)
                    idx = 0;
                posX = this.minX + deltaX2 * (float) idx;
                posY = this.minY + deltaX * (float) idx;
            }
            float angle = stA + endA * (float) i;
            if (!this.faceUp) {
                // A new Random per card adds a tilt in [−jitterRange/2, jitterRange/2).
                angle += new Random().nextFloat() * (float) this.jitterRange - (float) this.jitterRange / 2.0f;
            }
            // The instant path snaps the card into place and stops its motion by zeroing lifeTime,
            // velocity and spin. The other path launches it with cardScale as the fourth argument.
            if (instant) {
                this.cards[i].setCenter(posX, posY);
                this.cards[i].setRotation(angle);
                this.cards[i].lifeTime = 0.0f;
                this.cards[i].velocity.set(0.0f, 0.0f);
                this.cards[i].spin = 0.0f;
            } else {
                this.cards[i].launch(posX, posY, angle, this.cardScale);
            }
            // Called after positioning so a subclass can override the result for this card.
            this.onCardPlaced(this.cards[i]);
        }
    }
    /**
     * Uses the same spacing, caps and maxVisible shift as layoutCards, without angles. A negative
     * index returns the pile's start corner.
     */
    Vector2 cardPosition(int index) {
        int tookCards;
        if (index < 0)
            return new Vector2(this.minX, this.minY);
        tookCards = this.cardCount - 1;
        if (!this.faceUp) {
            tookCards = 52;
        }
        if (this.maxVisible < tookCards)
            tookCards = this.maxVisible;
        if (tookCards == 0)
            tookCards = 1;
        float deltaX = (this.maxX - this.minX) / (float) tookCards;
        float deltaY = (this.maxY - this.minY) / (float) tookCards;
        if (this.maxSpacingX > 0.0f && this.maxSpacingX < Math.abs(deltaX))
            deltaX = deltaX < 0.0f ? -this.maxSpacingX : this.maxSpacingX;
        if (this.maxSpacingY > 0.0f && this.maxSpacingY < Math.abs(deltaY))
            deltaY = deltaY < 0.0f ? -this.maxSpacingY : this.maxSpacingY;
        float posX = this.minX + deltaX * (float) index;
        float posY = this.minY + deltaY * (float) index;
        if (this.maxVisible < this.cardCount) {
            int idx = index - (this.cardCount - this.maxVisible);
            if (idx <= 0)
                idx = 0;
            posX = this.minX + deltaX * (float) idx;
            posY = this.minY + deltaY * (float) idx;
        }
        return new Vector2(posX, posY);
    }

    public void onCardsChanged() {
    }

    public Vector2 getCenter() {
        return this.getCenterPoint(false);
    }

    public Vector2 getCenterPoint(boolean currentForExtra) {
        // true hands out the live center vector, so changes the caller makes move the pile's
        // center.
        if (currentForExtra) {
            return this.center;
        }
        if (this.cardCount == 0) {
            return this.center.cpy();
        }
        float w = this.maxX - this.minX;
        float h = this.maxY - this.minY;
        // Spans only the ground the cards cover. For example, 5 cards with maxSpacingX 30 in a
        // 400-wide pile span 150, so x = minX + 75 + centerOffset.x.
        float spanX = this.maxSpacingX > 0.0f ? Math.min((float) this.cardCount * this.maxSpacingX, w) : w;
        float spanY = this.maxSpacingY > 0.0f ? Math.min((float) this.cardCount * this.maxSpacingY, h) : h;
        return new Vector2(this.minX + spanX / 2.0f + centerOffset.x,
                this.minY + spanY / 2.0f + centerOffset.y);
    }

    public void removeCard(Card2 card) {
        // Matches by identity and removes the first hit only. The pile is laid out again even when
        // the card is not found.
        for (int i = 0; i < this.cardCount; i++) {
            if (card != this.cards[i])
                continue;
            System.arraycopy(this.cards, i + 1, this.cards, i, this.cardCount - (i + 1));
            --this.cardCount;
            break;
        }
        this.relayout();
    }

    public void spreadRotation(float startAng, float endAng) {
        this.startAngle = startAng;
        this.endAngle = endAng;
        // Changes rotations in place without moving cards. Dividing by cardCount rather than gaps
        // leaves the last card one step short of endAng.
        float step = (endAng - startAng) / (float) this.cardCount;
        for (int i = 0; i < this.cardCount; i++) {
            this.cards[i].setRotation(this.startAngle + (float) i * step);
        }
    }

    void initBounds(float minX, float minY, float maxX, float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        // Halved twice, so this is the quarter point, not the midpoint. It is then clamped to stay
        // 100 from the left and right design edges, 35 from the bottom and 45 from the top. For
        // example, bounds 0..200 on x give 50, which is raised to 100.
        this.center = new Vector2(minX + (maxX - minX) / 2.0f / 2.0f, minY + (maxY - minY) / 2.0f / 2.0f);
        if (this.center.y > CardGame.screenDesignHeight - 45.0f) {
            this.center.y = CardGame.screenDesignHeight - 45.0f;
        }
        if (this.center.x > CardGame.screenDesignWidth - 100.0f) {
            this.center.x = CardGame.screenDesignWidth - 100.0f;
        }
        if (this.center.x < 100.0f) {
            this.center.x = 100.0f;
        }
        if (this.center.y < 35.0f) {
            this.center.y = 35.0f;
        }
    }

    void sortIfNeeded() {
    }

    public void setPreferredSuit(int suit) {
        // Starts from the default order each time, so earlier calls leave no trace.
        System.arraycopy(this.defaultSuitOrder, 0, this.suitOrder, 0, 4);
        if (suit >= 0) {
            // The preferred suit gets 50, above every other value, so plain suit sorting puts it
            // last. For suit 0 the order becomes suit 2, 1, 3, then 0. A negative suit keeps the
            // defaults.
            this.suitOrder[suit] = 50;
            if (suit == 0) {
                this.suitOrder[2] = 10;
                this.suitOrder[1] = 20;
                this.suitOrder[3] = 30;
            } else if (suit == 1) {
                this.suitOrder[2] = 10;
                this.suitOrder[0] = 20;
                this.suitOrder[3] = 30;
            } else if (suit == 2) {
                this.suitOrder[0] = 10;
                this.suitOrder[3] = 20;
                this.suitOrder[1] = 30;
            } else if (suit == 3) {
                this.suitOrder[0] = 10;
                this.suitOrder[2] = 20;
                this.suitOrder[1] = 30;
            }
        }
        this.preferredSuit = suit;
    }

    public float baseOffset;
    public float startAngle;
    public float baseWidth;
    public float baseHeight;
    public float stackOffset;
    public boolean sortOnAdd;
    public boolean faceUp;
}
