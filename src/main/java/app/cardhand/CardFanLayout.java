/*
 * Positions a list of scene2d actors, usually cards, along a strip between a min and a max corner,
 * spacing them by a per-card step and fanning their rotation between two angles. Each add and
 * addCard call, and each takeAt or remove unless layout is suspended, calls layoutCards.
 * layoutCards moves, scales and rotates each card, either at once or with actions lasting duration
 * seconds. The step is the bounds divided by the card count, capped by maxStepX/maxStepY times
 * scale, and the angle range narrows towards its middle as the hand gets smaller. Draw order is
 * kept by re-adding actors to their parent and by reindex, since the class holds no Group of its
 * own.
 */
package app.cardhand;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.utils.Align;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CardFanLayout
{
    /**
     * Midpoint of the bounds; setBounds and each setMin/setMax keep it in step, so centered
     * layouts and getCenterX/Y see the current area.
     */
    private Vector2 center = new Vector2();
    protected float cardHeight;
    protected float cardWidth;
    /**
     * Upper limit on the gap between neighbouring cards, multiplied by scale before use; when that
     * product is not positive, no limit applies.
     */
    protected float maxStepY;
    protected float maxStepX;
    /**
     * Bounds of the strip the cards are spread over; with centered off, the first card sits at
     * (minX, minY).
     */
    protected float minY;
    protected float minX;
    protected float maxY;
    protected float maxX;
    /**
     * When true, the row is placed so its middle lands on the centre of the bounds instead of
     * starting at minX/minY.
     */
    protected boolean centered = false;
    /**
     * Global size factor: it multiplies the card scale and the step caps in layoutCards.
     */
    public float scale = 1.0f;
    /**
     * Seconds that each animated move, scale and rotation takes.
     */
    protected float duration = 0.32f;
    /**
     * Cap on the absolute angle between neighbouring cards; 0 turns the cap off.
     */
    protected float maxSpread = 0.0f;
    /**
     * Width of the random tilt range added to each card's angle, centred on zero.
     */
    protected float jitter = 0.0f;
    private float rotationStart;
    private float rotationEnd;
    private Random random;
    /**
     * Once the list holds this many cards, layoutCards spaces the row by capacity and piles the
     * earliest cards at the first position.
     */
    protected int capacity = 110;
    /**
     * Raw list of actors in layout order; index 0 is laid out first, and the last element is what
     * top returns.
     */
    protected List cards = new LinkedList();
    protected float cardScale = 1.0f;
    /**
     * Only takeAt and remove read this flag; add and addCard lay out regardless.
     */
    private boolean layoutSuspended = false;

    /**
     * The bounds stay zero here, so every card lands on one point until setBounds is called.
     */
    public CardFanLayout() {
        this.random = new Random(System.currentTimeMillis());
    }

    public CardFanLayout(float minX2, float minY2, float maxX2, float maxY2) {
        setBounds(minX2, minY2, maxX2, maxY2);
    }

    public void setBounds(float minX2, float minY2, float maxX2, float maxY2) {
        this.minX = minX2;
        this.minY = minY2;
        this.maxX = maxX2;
        this.maxY = maxY2;
        this.center = new Vector2(minX2 + ((maxX2 - minX2) / 2.0f), minY2 + ((maxY2 - minY2) / 2.0f));
        // The seed mixes minX with the clock, and it is replaced on each call.
        this.random = new Random(((long) ((int) this.minX)) + System.currentTimeMillis());
    }

    protected boolean acceptsActor(Actor actor) {
        return true;
    }

    /**
     * Sets each card's rotation at once, not animated, spacing the angles by (end - start) / size:
     * for start 0, end 30 and three cards the rotations are 0, 10 and 20. It does not lay out, and
     * the next layoutCards call recomputes the angles from these two values.
     */
    public void setRotationRange(float start, float end) {
        this.rotationStart = start;
        this.rotationEnd = end;
        if (size() > 0) {
            float interval = (this.rotationEnd - this.rotationStart) / ((float) size());
            for (int i = 0; i < size(); i++) {
                ((Actor) this.cards.get(i)).setRotation(this.rotationStart + (((float) i) * interval));
            }
        }
    }

    public void setDuration(float duration2) {
        this.duration = duration2;
    }

    public void setCentered(boolean centered2) {
        this.centered = centered2;
    }

    /**
     * Only setLayoutSuspended(false) clears the flag again.
     */
    public void suspendLayout() {
        this.layoutSuspended = true;
    }

    public void setLayoutSuspended(boolean layoutSuspended2) {
        this.layoutSuspended = layoutSuspended2;
    }

    /**
     * Takes effect at the next layout; cards already placed keep their scale.
     */
    public void setScale(float scale2) {
        this.scale = scale2;
    }

    public void setMaxStep(float maxStepX2, float maxStepY2) {
        this.maxStepX = maxStepX2;
        this.maxStepY = maxStepY2;
    }

    public void setCardSize(float cardWidth2, float cardHeight2) {
        this.cardWidth = cardWidth2;
        this.cardHeight = cardHeight2;
    }

    /**
     * Recomputes only the x centre; the y centre is untouched.
     */
    public void setMaxX(float x) {
        this.maxX = x;
        this.center.x = this.minX + ((this.maxX - this.minX) / 2.0f);
    }

    public void setMaxY(float y) {
        this.maxY = y;
        this.center.y = this.minY + ((this.maxY - this.minY) / 2.0f);
    }

    public void setMinX(float x) {
        this.minX = x;
        this.center.x = this.minX + ((this.maxX - this.minX) / 2.0f);
    }

    public void setMinY(float y) {
        this.minY = y;
        this.center.y = this.minY + ((this.maxY - this.minY) / 2.0f);
    }

    public void setJitter(float jitter2) {
        this.jitter = jitter2;
    }

    public void setCardScale(float cardScale2) {
        this.cardScale = cardScale2;
    }

    /**
     * Removing and re-adding each actor moves it to the end of its parent's children, so after the
     * loop the draw order matches the shuffled list, with the last card drawn on top. Positions
     * change only at the next layout.
     */
    public void shuffle() {
        Collections.shuffle(this.cards);
        for (Actor actor : (List<Actor>) this.cards) {
            Group parent = actor.getParent();
            if (parent != null) {
                actor.remove();
                parent.addActor(actor);
            }
        }
    }

    /**
     * Exchanges list slots only; positions and z-order change at the next layout or reindex.
     */
    public void swap(int indexA, int indexB) {
        if (indexA != indexB) {
            Actor other = (Actor) this.cards.get(indexA);
            this.cards.set(indexA, (Actor) this.cards.get(indexB));
            this.cards.set(indexB, other);
        }
    }

    /**
     * The caller must ensure the list is not empty, since an empty list throws
     * NullPointerException. Unlike takeAt, no relayout or onCardRemoved call follows.
     */
    public Actor removeLast() {
        if (!this.cards.isEmpty()) {
            return (Actor) this.cards.remove(this.cards.size() - 1);
        }
        throw null;
    }

    /**
     * An index at or past size throws NullPointerException, and a negative one fails inside the
     * list. The remaining cards are laid out before onCardRemoved runs.
     */
    public Actor takeAt(int index) {
        if (this.cards.size() > index) {
            Actor a = (Actor) this.cards.remove(index);
            if (!this.layoutSuspended) {
                relayout();
            }
            onCardRemoved(a);
            return a;
        }
        throw null;
    }

    /**
     * Throws NullPointerException if the actor is not in the list. Its actions are cleared so that
     * moves queued by an earlier layout stop.
     */
    public Actor remove(Actor actor) {
        if (!this.cards.isEmpty() && this.cards.remove(actor)) {
            if (!this.layoutSuspended) {
                relayout();
            }
            actor.clearActions();
            onCardRemoved(actor);
            return actor;
        }
        throw null;
    }

    /**
     * Animated layout of the whole list.
     */
    public void relayout() {
        layoutFrom(0);
    }

    public void layoutFrom(int startIndex) {
        layoutCards(this.cards, startIndex, false, 0.0f, 0.0f);
    }

    public void layoutFrom(int startIndex, boolean instant) {
        layoutCards(this.cards, startIndex, instant, 0.0f, 0.0f);
    }

    /**
     * Lays out cards2 from startIndex to its end; cards before startIndex stay where they are, but
     * the step and angles still count them. offsetX/offsetY shift every target position.
     */
    public void layoutCards(List cards2, int startIndex, boolean instant, float offsetX, float offsetY) {
        int size = cards2.size();
        // The fan angles narrow towards the middle angle the fewer of 52 cards are laid out.
        float midAngle = this.rotationEnd + ((this.rotationStart - this.rotationEnd) / 2.0f);
        // Example: rotationStart -30 and rotationEnd 30 give midAngle 0; with 13 cards startAngle
        // is -30 - (-30/52)*39 = -7.5 and endAngle is 7.5, while 52 cards keep the full -30 to 30.
        float startAngle = this.rotationStart - (((this.rotationStart - midAngle) / ((float) 52)) * ((float) (52 - size)));
        float endAngle = this.rotationEnd - (((this.rotationEnd - midAngle) / ((float) 52)) * ((float) (52 - size)));
        // An empty list counts as one card so that the divisions below never divide by zero.
        if (size == 0) {
            size = 1;
        }
        int count = Math.min(this.capacity, size);
        // Example: minX 0, maxX 600 and four cards give stepX 150. With maxStepX 40 and scale 1,
        // the cap below cuts it to 40 and keeps the sign, so reversed bounds still step leftwards.
        float stepX = (this.maxX - this.minX) / ((float) count);
        float stepY = (this.maxY - this.minY) / ((float) count);
        if (this.maxStepX * getScale() > 0.0f && this.maxStepX * getScale() < Math.abs(stepX)) {
            if (stepX < 0.0f) {
                stepX = -this.maxStepX * getScale();
            } else {
                stepX = this.maxStepX * getScale();
            }
        }
        if (this.maxStepY * getScale() > 0.0f && this.maxStepY * getScale() < Math.abs(stepY)) {
            if (stepY < 0.0f) {
                stepY = -this.maxStepY * getScale();
            } else {
                stepY = this.maxStepY * getScale();
            }
        }
        // With the -7.5 to 7.5 range of 13 cards above, each card turns about 1.15 degrees more
        // than the one before, unless maxSpread is smaller.
        float angleStep = (endAngle - startAngle) / ((float) count);
        if (this.maxSpread > 0.0f && Math.abs(angleStep) > this.maxSpread) {
            if (angleStep < 0.0f) {
                angleStep = -this.maxSpread;
            } else {
                angleStep = this.maxSpread;
            }
        }
        float startX = this.minX;
        float startY = this.minY;
        // Example: centre x 400, stepX 50 and four cards give startX 400 - 100 + 25 = 325, so the
        // cards sit at 325, 375, 425 and 475 around the centre.
        if (this.centered) {
            startX = (getCenterX() - (((float) cards2.size()) * stepX * 0.5f)) + (0.5f * stepX);
            startY = (getCenterY() - (((float) cards2.size()) * stepY * 0.5f)) + (0.5f * stepY);
        }
        for (int i = startIndex; i < cards2.size(); i++) {
            float x = startX + (stepX * ((float) i));
            float y = (((float) i) * stepY) + startY;
            // Once the list reaches capacity, only the newest capacity cards get distinct
            // positions: with capacity 3 and five cards, cards 0 to 2 share position 0, and cards
            // 3 and 4 take positions 1 and 2. In this branch y counts from minY, not startY.
            if (this.capacity <= cards2.size()) {
                int xi = i - (size() - this.capacity);
                if (xi <= 0) {
                    xi = 0;
                }
                x = startX + (((float) xi) * stepX);
                y = this.minY + (((float) xi) * stepY);
            }
            // The angle still uses i, so piled cards keep their own fan angles.
            float angle = startAngle + (((float) i) * angleStep);
            Actor child = (Actor) cards2.get(i);
            // acceptsActor lets a subclass leave a card's running actions alone; the base class
            // clears them for every card, so new moves do not compete with old ones.
            if (acceptsActor(child)) {
                child.clearActions();
            }
            // Rotation and scale pivot around the card's centre, which matches the centre-aligned
            // positioning.
            child.setOrigin(Align.center);
            // Adds a random offset in [-jitter/2, jitter/2); jitter 0 gives exactly angle.
            float finalAngle = angle + ((this.random.nextFloat() * this.jitter) - (this.jitter / 2.0f));
            if (instant) {
                child.setScale(this.cardScale * getScale());
                placeCard(child, x + offsetX, y + offsetY, true);
                child.setRotation(finalAngle);
            } else {
                child.addAction(Actions.scaleTo(this.cardScale * getScale(), this.cardScale * getScale(), this.duration));
                placeCard(child, x + offsetX, y + offsetY, false);
                child.addAction(Actions.rotateTo(finalAngle, this.duration));
            }
        }
    }

    public void layoutAll(boolean instant) {
        layoutCards(this.cards, 0, instant, 0.0f, 0.0f);
    }

    /**
     * Both branches position the actor by its centre, because the 1 passed to moveToAligned is
     * Align.center.
     */
    protected void placeCard(Actor actor, float x, float y, boolean instant) {
        if (instant) {
            actor.setPosition(x, y, Align.center);
        } else {
            actor.addAction(Actions.moveToAligned(x, y, 1, this.duration));
        }
    }

    /**
     * Hook called after takeAt or remove has taken a card out; it does nothing here.
     */
    protected void onCardRemoved(Actor actor) {
    }

    /**
     * With index equal to size, no card lies above, so the cards get z from size downwards: for
     * three cards, cards 2, 1 and 0 get z 3, 2 and 1.
     */
    public void reindexAfterAdd() {
        reindex(size(), size() + 1);
    }

    /**
     * If z is below index, every card is numbered 0, 1, 2 in list order. Otherwise the card at
     * index is left alone, and z counts down from z - 1 for the cards before it and up from z + 1
     * for the cards after it.
     */
    public void reindex(int index, int z) {
        if (z - index < 0) {
            int zIndex = 0;
            for (Actor a : (List<Actor>) this.cards) {
                a.setZIndex(zIndex);
                zIndex++;
            }
            return;
        }
        int below = 1;
        for (int cardIndex = index - 1; cardIndex >= 0; cardIndex--) {
            ((Actor) this.cards.get(cardIndex)).setZIndex(z - below);
            below++;
        }
        int above = 1;
        for (int cardIndex = index + 1; cardIndex < this.cards.size(); cardIndex++) {
            ((Actor) this.cards.get(cardIndex)).setZIndex(z + above);
            above++;
        }
    }

    public void add(Actor actor) {
        addCard(actor, -1, false);
    }

    /**
     * A negative index appends; otherwise the card is inserted before the one at index. The whole
     * list is then laid out again from 0.
     */
    public void addCard(Actor actor, int index, boolean instant) {
        actor.setOrigin(Align.center);
        if (index >= 0) {
            this.cards.add(index, actor);
        } else {
            this.cards.add(actor);
        }
        // The size is set only when both card dimensions are positive; otherwise the actor keeps
        // its own size.
        float width = this.cardWidth;
        if (width > 0.0f) {
            float height = this.cardHeight;
            if (height > 0.0f) {
                actor.setSize(width, height);
            }
        }
        layoutCards(this.cards, 0, instant, 0.0f, 0.0f);
        if (instant) {
            actor.setScale(this.cardScale * getScale());
        } else {
            actor.addAction(Actions.scaleTo(this.cardScale * getScale(), this.cardScale * getScale(), this.duration));
        }
        // Re-adding puts the new card last among its parent's children, so it is drawn over the
        // existing cards.
        Group parent = actor.getParent();
        if (parent != null) {
            actor.remove();
            parent.addActor(actor);
        }
        // An inserted card keeps the top z it just got, and reindex renumbers its neighbours
        // around it.
        if (index >= 0) {
            reindex(index, actor.getZIndex());
        }
    }

    /**
     * Only empties the list; the actors stay in their parents and keep their positions.
     */
    public void clear() {
        this.cards.clear();
    }

    public boolean contains(Actor actor) {
        return this.cards.contains(actor);
    }

    public float getDuration() {
        return this.duration;
    }

    public float getCenterX() {
        return this.center.x;
    }

    public float getCenterY() {
        return this.center.y;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Returns null on an empty list, unlike get and removeLast.
     */
    public Actor top() {
        if (!this.cards.isEmpty()) {
            return (Actor) this.cards.get(this.cards.size() - 1);
        }
        return null;
    }

    public int size() {
        return this.cards.size();
    }

    /**
     * An index at or past size throws NullPointerException.
     */
    public Actor get(int index) {
        if (this.cards.size() > index) {
            return (Actor) this.cards.get(index);
        }
        throw null;
    }

    public float getMaxX() {
        return this.maxX;
    }

    public float getMaxY() {
        return this.maxY;
    }

    public float getMinX() {
        return this.minX;
    }

    public float getMinY() {
        return this.minY;
    }

    public float getRotationStart() {
        return this.rotationStart;
    }

    public float getCardScale() {
        return this.cardScale;
    }

    // The names StackGroup overrides.
    public void setLayoutArea(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    public void addItem(Actor actor) {
        add(actor);
    }

    /**
     * Animated relayout of every card.
     */
    public void onUpdate() {
        relayout();
    }

    public int getCount() {
        return size();
    }

    public Actor getActor(int index) {
        return get(index);
    }
    // Members used by the tables (CardGameTable, DominoScreen, RusPokerScreen, NineGame, ...): the
    // seat's step between cards and fan angles go to the layout's own members; spacing, enabled
    // and faceDown are kept for the callers that read them back.
    protected float spacing = 1.0f;
    /**
     * Only isEnabled reads this flag here.
     */
    protected boolean enabled = true;
    protected boolean faceDown = false;

    public void setOffset(float offsetX, float offsetY) {
        setMaxStep(offsetX, offsetY);
    }

    public void setRange(float start, float end) {
        setRotationRange(start, end);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacingFactor(float spacing) {
        setSpacing(spacing);
    }

    public void setScaleFactor(float scale) {
        setScale(scale);
    }

    public void setArea(float minX, float minY, float maxX, float maxY) {
        setBounds(minX, minY, maxX, maxY);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only CardImage entries change. Cards added later are not touched by this call, and this
     * class does not apply the stored flag to them.
     */
    public void setFaceDown(boolean faceDown) {
        this.faceDown = faceDown;
        for (Object actor : this.cards) {
            if (actor instanceof CardImage) {
                ((CardImage) actor).faceUp = !faceDown;
            }
        }
    }

    /**
     * Appends the card and lays out with animation.
     */
    public void addCard(Actor actor) {
        add(actor);
    }

    // Members used by the solitaires (BaseGame2, KlondikeGame, PyramidScreen): the pile's slot
    // number, saved with the undo records (program A's cCardPack.SetID/GetID).
    protected int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
