package app.cardhand;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.badlogic.gdx.utils.Align;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A hand of CardImage actors that can select, sort, flip and shift cards. onMoveEnd runs after
 * each add or removal made through this class.
 */
public class CardSelectionHand extends CardFanLayout
{
    /**
     * Starts at -1 and changes only through setSelectedIndex.
     */
    protected int selectedIndex = -1;
    private Runnable onMoveEnd;
    private int layoutMode;
    private boolean resetPending;
    private boolean visibleCards = true;
    /**
     * Holds PendingMove entries. PendingMove does not override equals, so queueing the same card
     * twice keeps two entries.
     */
    private final Set pendingMoves = new HashSet();
    /**
     * Indexed by suit, so suits must be 0 to 3. sortRank multiplies this value by 100, which makes
     * suit order outrank power.
     */
    protected int[] suitOrder = {0, 2, 1, 3};

    private static class PendingMove {
        CardImage card;
        float weight;
    }

    public CardSelectionHand() {
    }

    public CardSelectionHand(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    /**
     * Layout resets position and rotation, so each queued move is reapplied instantly after a
     * layout pass. A pending flip is redone first, and that first card is skipped in the loop so
     * it does not get both offsets.
     */
    private void animatePendingMoves() {
        if (cardCount() == 0) {
            return;
        } else if (this.resetPending) {
            flipFirst(true);
        }
        for (PendingMove pending : (Set<PendingMove>) this.pendingMoves) {
            // containsCard matches by suit and power, not by identity.
            if (containsCard(pending.card) && (!this.resetPending || cardAt(0) != pending.card)) {
                applyMove(pending, true);
            }
        }
    }

    // Shifts the card sideways by its weight and turns it by 90 degrees, at once or animated.
    private void applyMove(PendingMove pending, boolean instant) {
        pending.card.setOrigin(Align.center);
        // Example: width 100, cardScale 1, scale 1 and weight 0.15 give a delta of (25, 15). This
        // delta is then rotated to follow the card's tilt.
        Vector2 delta = new Vector2((pending.card.getWidth() * this.cardScale) * getScale() * 0.25f, (pending.card.getWidth() * pending.weight) * getScale() * getCardScale());
        delta.rotateDeg(pending.card.getRotation());
        if (instant) {
            pending.card.moveBy(delta.x, delta.y);
            pending.card.rotateBy(90.0f);
        } else {
            pending.card.addAction(Actions.moveBy(delta.x, delta.y, 0.3f));
            pending.card.addAction(Actions.rotateBy(90.0f, 0.3f));
        }
        // faceUp is cleared at once, even while the animated move is still running.
        pending.card.faceUp = false;
    }

    private void notifyChanged() {
        Runnable runnable = this.onMoveEnd;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Removes the matching card and fires onMoveEnd. Throws NullPointerException when no card has
     * this suit and power.
     */
    public CardImage findCard(int suit, int power) {
        for (int i = 0; i < this.cards.size(); i++) {
            CardImage card = (CardImage) this.cards.get(i);
            if (card.getSuit() == suit && card.getPower() == power) {
                return removeCardAt(i);
            }
        }
        throw null;
    }

    @Override // app.cardhand.CardFanLayout
    protected boolean acceptsActor(Actor actor) {
        // Layout clears the actions only of cards that are not flipping, so a running flip is not
        // cut off.
        return isSelectable((CardImage) actor);
    }

    /**
     * Prefers the identical actor, then any card with the same suit and power. Throws
     * NullPointerException if neither is found.
     */
    public CardImage findEquivalent(CardImage other) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (((CardImage) this.cards.get(i)) == other) {
                return removeCardAt(i);
            }
        }
        return findCard(other.getSuit(), other.getPower());
    }

    /**
     * Throws NullPointerException on an empty hand. No relayout happens here.
     */
    public CardImage pop() {
        CardImage card = removeLast();
        notifyChanged();
        return card;
    }

    public void flipFirst(boolean instant) {
        // Set even on an empty hand, so a later layout pass still treats the first card as
        // flipped.
        this.resetPending = true;
        if (cardCount() > 0) {
            CardImage card = cardAt(0);
            card.setOrigin(Align.center);
            card.faceUp = false;
            float rotation = card.getRotation();
            if (instant) {
                // An instant flip first takes its neighbour's angle, or 0 when it is alone. The
                // shift is measured along that angle. Example: width 100, cardScale 1 and scale 1
                // give a shift of 35.
                if (cardCount() > 1) {
                    rotation = cardAt(1).getRotation();
                } else {
                    rotation = 0.0f;
                }
                card.setRotation(rotation);
            }
            Vector2 delta = new Vector2((card.getWidth() * this.cardScale) * getScale() * 0.35f, 0.0f);
            delta.rotateDeg(rotation);
            if (instant) {
                card.moveBy(delta.x, delta.y);
                card.rotateBy(90.0f);
                return;
            }
            card.addAction(Actions.moveBy(delta.x, delta.y, 0.5f));
            card.addAction(Actions.rotateBy(90.0f, 0.5f));
        }
    }

    public void queueMoveAt(int fromIndex) {
        // The weight falls by 0.15 per index: index 0 gives 0.15, index 1 gives 0, and index 2
        // gives -0.15.
        queueMove(cardAt(fromIndex), 0.15f - (((float) fromIndex) * 0.15f));
    }

    public void queueMove(CardImage card, float weight) {
        PendingMove pendingMove = new PendingMove();
        pendingMove.card = card;
        pendingMove.weight = weight;
        // Stored so that every later layout pass reapplies the move instantly. Only this first
        // application is animated.
        this.pendingMoves.add(pendingMove);
        applyMove(pendingMove, false);
    }

    public void deselectAll() {
        for (int i = 0; i < this.cards.size(); i++) {
            CardImage card = (CardImage) this.cards.get(i);
            if (card.isChecked()) {
                card.deselect();
            }
        }
    }

    public void layoutAndAnimate() {
        layoutFrom(0);
        animatePendingMoves();
    }

    public void arrangeAt(int index, boolean instant) {
        layoutFrom(index, instant);
        animatePendingMoves();
    }

    public void arrange(boolean instant) {
        layoutAll(instant);
        animatePendingMoves();
    }

    /**
     * Higher power gives a lower rank and so sorts first within a suit. Example: suitOrder 1 and
     * power 3 give 100 + 10 = 110. The trump suit takes band 4 and sorts after the other suits, as
     * in PriorityLayout.
     */
    public int sortRank(CardImage card) {
        int suitRank = card.getSuit() == this.trumpSuit ? 4 : this.suitOrder[card.getSuit()];
        return (suitRank * 100) + (13 - card.getPower());
    }

    public void addToTop(CardImage card) {
        addToTop(card, false);
    }

    public void insertCard(CardImage card, int index) {
        addCard(card, index, false);
        // A new card follows the hand's current visibility.
        card.setVisible(this.visibleCards);
        notifyChanged();
    }

    public void insertCard(CardImage card, int index, boolean instant) {
        addCard(card, index, instant);
        card.setVisible(this.visibleCards);
        notifyChanged();
    }

    public void addToTop(CardImage card, boolean instant) {
        addCard(card, -1, instant);
        card.setVisible(this.visibleCards);
        card.toFront();
        notifyChanged();
    }

    public void selectCard(CardImage card) {
        selectCardAlong(card, new Vector2(0.0f, 1.0f), null);
    }

    /**
     * Tapping a checked card either forwards a click with a null event to listener or deselects
     * the card. Tapping an unchecked card deselects all others first.
     */
    public void selectCardAlong(CardImage card, Vector2 axis, ClickListener listener) {
        if (card.isChecked()) {
            if (listener != null) {
                listener.clicked(null, 0.0f, 0.0f);
            } else {
                card.deselectAlong(axis);
            }
        } else {
            for (CardImage c : (List<CardImage>) this.cards) {
                c.deselectAlong(axis);
            }
            card.selectAlong(axis);
        }
    }

    public boolean hasCard(int suit, int rank) {
        for (int i = 0; i < this.cards.size(); i++) {
            CardImage card = (CardImage) this.cards.get(i);
            if (card.getSuit() == suit && card.getPower() == rank) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by suit and power, not by identity.
     */
    public boolean containsCard(CardImage card) {
        return hasCard(card.getSuit(), card.getPower());
    }

    public CardImage cardAt(int index) {
        return get(index);
    }

    public CardImage getCard(int suit, int rank) {
        for (int i = 0; i < this.cards.size(); i++) {
            CardImage card = (CardImage) this.cards.get(i);
            if (card.getSuit() == suit && card.getPower() == rank) {
                return card;
            }
        }
        return null;
    }

    public Vector2 center() {
        return new Vector2(getCenterX(), getCenterY());
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    @Override // app.cardhand.CardFanLayout
    public void clear() {
        // Must run before super.clear(), because it only reaches the cards still in the list. The
        // dropped actors are left visible.
        setVisibleCards(true);
        super.clear();
        this.resetPending = false;
        this.pendingMoves.clear();
    }

    public CardImage topCard() {
        return (CardImage) top();
    }

    public int cardCount() {
        return size();
    }

    public int checkedCount() {
        int count = 0;
        for (int i = 0; i < cardCount(); i++) {
            if (((CardImage) this.cards.get(i)).isChecked()) {
                count++;
            }
        }
        return count;
    }

    public void clearPending() {
        this.pendingMoves.clear();
        settleFrom(0);
    }

    public void settleFrom(int index) {
        this.resetPending = false;
        if (cardCount() > 0) {
            CardImage card = cardAt(0);
            card.setOrigin(Align.center);
            card.faceUp = true;
            // Copies the first card's appearance onto the card at index. cardAt throws
            // NullPointerException when index is not below the card count.
            if (index > 0) {
                card.copyAppearanceTo(cardAt(index));
            }
            layoutAndAnimate();
        }
    }

    protected boolean isSelectable(CardImage card) {
        return !card.isFlipping();
    }

    public void cancelPending() {
        this.resetPending = false;
        // The cards stay face down, and because the set is cleared before layoutAndAnimate, no
        // move is reapplied.
        for (PendingMove pending : (Set<PendingMove>) this.pendingMoves) {
            if (containsCard(pending.card)) {
                pending.card.faceUp = false;
            }
        }
        this.pendingMoves.clear();
        layoutAndAnimate();
    }

    public void setOnMoveEnd(Runnable onMoveEnd2) {
        this.onMoveEnd = onMoveEnd2;
    }

    public void setLayoutMode(int layoutMode2) {
        this.layoutMode = layoutMode2;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setSelectedIndex(int selectedIndex2) {
        this.selectedIndex = selectedIndex2;
    }

    public void setVisibleCards(boolean visibleCards2) {
        this.visibleCards = visibleCards2;
        for (CardImage card : (List<CardImage>) this.cards) {
            card.setVisible(this.visibleCards);
        }
    }

    public void sortCards() {
        Collections.sort(this.cards, new Comparator() {
            public int compareCards(CardImage a, CardImage b) {
                return CardSelectionHand.this.sortRank(a) - CardSelectionHand.this.sortRank(b);
            }
            @Override
            public int compare(Object a, Object b) {
                return compareCards((CardImage)a, (CardImage)b);
            }
        });
        // Reassign consecutive z-indices starting from the lowest one in the hand.
        int z = 1000000;
        for (CardImage card : (List<CardImage>) this.cards) {
            if (card.getZIndex() < z) {
                z = card.getZIndex();
            }
        }
        // Actor.getZIndex returns -1 for an actor without a parent. If any card has no parent,
        // renumbering is skipped. Example: z-indices 7, 3 and 9 become 3, 4 and 5 in sorted order.
        if (z >= 0) {
            for (CardImage card2 : (List<CardImage>) this.cards) {
                card2.setZIndex(z);
                z++;
            }
        }
        layoutAndAnimate();
    }

    public CardImage removeCardAt(int index) {
        // takeAt relayouts unless layout is suspended, and throws NullPointerException for an
        // index past the end.
        CardImage card = (CardImage) takeAt(index);
        notifyChanged();
        return card;
    }

    // Members used by the hands' subclasses and the tables: cards read back as CardImage, and
    // the trump suit that the sorted hands sort after the other suits.
    public int trumpSuit = -1;
    protected int[] defaultSuitOrder = {0, 2, 1, 3};

    @Override
    public CardImage get(int index) {
        return (CardImage) super.get(index);
    }

    @Override
    public CardImage removeLast() {
        return (CardImage) super.removeLast();
    }

    public void setSuitPriority(int suit) {
        this.trumpSuit = suit;
    }

    // The names the tables call the hand's members by, each pointing at the member that does
    // the work.
    public CardImage getCard(int index) {
        return cardAt(index);
    }

    public int count() {
        return cardCount();
    }

    public int getCardCount() {
        return cardCount();
    }

    public int getSize() {
        return cardCount();
    }

    public CardImage removeAt(int index) {
        return removeCardAt(index);
    }

    public CardImage takeCard(int index) {
        return removeCardAt(index);
    }

    public CardImage peek() {
        return topCard();
    }

    public CardImage peekLast() {
        return topCard();
    }

    public CardImage peekTop() {
        return topCard();
    }

    public CardImage lastCard() {
        return topCard();
    }

    public CardImage last() {
        return topCard();
    }

    public CardImage getLastCard() {
        return topCard();
    }

    public void push(CardImage card) {
        addToTop(card);
    }

    public void appendCard(CardImage card, boolean instant) {
        addToTop(card, instant);
    }

    public void sort() {
        sortCards();
    }

    public void clearCards() {
        clear();
    }

    public void removeAll() {
        clear();
    }

    public int getCheckedCount() {
        return checkedCount();
    }

    public void uncheckAll() {
        deselectAll();
    }

    public void setTrump(int suit) {
        setSuitPriority(suit);
    }

    public CardImage take() {
        return pop();
    }

    public CardImage popCard() {
        return pop();
    }

    public CardImage pollCard() {
        return pop();
    }

    public CardImage getLast() {
        return topCard();
    }

    public Actor getTopActor() {
        return top();
    }

    public void clearAll() {
        clear();
    }

    // Further names the tables (several helpers' files) call these members by.
    public void setTrumpSuit(int suit) {
        setTrump(suit);
    }

    public void setAnimationSpeed(float duration) {
        setDuration(duration);
    }

    public float getAnchorX() {
        return getCenterX();
    }

    public float getAnchorY() {
        return getCenterY();
    }
    // Members used by the tables (CardGameTable, PreferanseTable, MushkaStage, RusPokerScreen, ...).
    protected boolean draggable = false;

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDragEnabled(boolean draggable) {
        setDraggable(draggable);
    }

    public void setAllFaceUp(boolean faceUp) {
        for (CardImage card : (List<CardImage>) this.cards) {
            card.faceUp = faceUp;
        }
    }

    public void sortForTrump(int suit) {
        setTrump(suit);
        sortCards();
    }

    // Members used by the tables (CardGameTable, CardDragListener, RusPokerScreen, HeartsDropScreen)
    // and the solitaires (KlondikeGame, PyramidScreen, SpiderScreen), each pointing at the member
    // that does the work.
    /** Tap-to-move: the first tap moves the card out along the seat's direction, a tap on the moved card runs listener. */
    public void moveCard(CardImage card, Vector2 direction, ClickListener listener) {
        selectCardAlong(card, direction, listener);
    }

    /** A change of bounds or scale lays the cards out again. */
    public void setRelayoutNeeded(boolean needed) {
        if (needed) {
            layoutAndAnimate();
        }
    }

    /** On a new turn the hand's moved-out cards go back (app.minelor.CardGameScreen.setTurn deselects the same way). */
    public void updateCards() {
        deselectAll();
    }

    /** Program A's cCardPack.SetMaxDistances: the largest step between two cards (HeartsDropScreen's drop packs). */
    public void setPlacement(float maxStepX, float maxStepY) {
        setMaxStep(maxStepX, maxStepY);
    }

    /** Program A's cCardPack.SetMaxDistances (Klondike's and Pyramid's open pile: a third of a card sideways). */
    public void setPosition(float maxStepX, float maxStepY) {
        setMaxStep(maxStepX, maxStepY);
    }

    /** The card scale: RusPokerScreen places its buttons a scaled card height from the hand's centre. */
    public float getStepY() {
        return getCardScale();
    }

    /** The pile's anchoring: laid out around its centre or from its first corner. */
    public boolean getAnchor() {
        return this.centered;
    }

    public void setAnchor(boolean centered) {
        setCentered(centered);
    }

    public void setVisible(boolean visible) {
        setVisibleCards(visible);
    }

    public float getX() {
        return getMinX();
    }

    /** Every card of the hand at one angle (the seat's rotation). */
    public void setRotation(float rotation) {
        setRotationRange(rotation, rotation);
    }

    /** The time each layout move takes. */
    public void setDelay(float duration) {
        setDuration(duration);
    }

    protected boolean animated = true;

    /** Whether playAll moves the cards to their places with actions (true) or at once. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Lays every card out again, animated as setAnimated says. */
    public void playAll() {
        arrange(!this.animated);
    }

    /**
     * The pile's background drawable, kept for the solitaires that hand one pile's background to
     * another (KlondikeGame); the hand draws nothing itself.
     */
    protected Drawable background;

    public Drawable getTexture() {
        return this.background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
