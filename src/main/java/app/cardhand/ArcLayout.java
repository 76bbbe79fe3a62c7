/*
 * Lays cards out on five fixed slot positions derived from the bounds, each slot with its own
 * resting angle and its own small rotation nudge. setBounds builds the slot tables, addWithIndex
 * places and turns one card, and layoutAll re-places every card through the inherited indices
 * array, which maps a hand position to a slot.
 */
package app.cardhand;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.List;

// 弧形排列的牌組
public class ArcLayout extends IndexedCardHand {
    /**
     * Slot anchor points; for bounds (0,0)-(290,100) they come to (0,0), (-100,100), (145,133.3),
     * (290,100) and (319,33.3).
     */
    Vector2[] points;
    /**
     * Absolute angles, applied when a card is placed immediately.
     */
    float[] targetRotations;
    /**
     * Relative turns added to a card's current rotation when it is placed with animation.
     */
    float[] rotationOffsets;

    public ArcLayout() {
    }

    public ArcLayout(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }

    @Override
    public void setBounds(float x1, float y1, float x2, float y2) {
        super.setBounds(x1, y1, x2, y2);
        // There are five fixed slots, so slotIndex must be 0–4. This must run before addWithIndex or
        // layoutCards read the arrays.
        points = new Vector2[5];
        targetRotations = new float[5];
        rotationOffsets = new float[5];
        points[0] = new Vector2(x1, y1);
        points[1] = new Vector2(x1 - (x2 - x1) / 2.9f, y2);
        points[2] = new Vector2((x2 - x1) / 2 + x1, y2 + (y2 - y1) / 3);
        points[3] = new Vector2(x1 + (x2 - x1), y1 + (y2 - y1) / 1);
        points[4] = new Vector2(x1 + (x2 - x1) * 1.1f, y1 + (y2 - y1) / 3);

        targetRotations[0] = 0;
        targetRotations[1] = -170;
        targetRotations[2] = -205;
        targetRotations[3] = 95;
        targetRotations[4] = 80;
        rotationOffsets[0] = 0;
        rotationOffsets[1] = 5.0f;
        rotationOffsets[2] = -7.0f;
        rotationOffsets[3] = -12.0f;
        rotationOffsets[4] = 0.0f;
    }

    @Override
    public void insertCard(CardImage c, int slotIndex) {
        throw null;
    }

    @Override
    public void addWithIndex(CardImage card, int slotIndex, boolean immediate) {
        super.addWithIndex(card, slotIndex, immediate);
        // Cards in the arc ignore input once placed.
        card.setTouchable(Touchable.disabled);
        placeCard(card, points[slotIndex].x, points[slotIndex].y, immediate);
        // Immediate placement snaps to the slot's absolute angle, while animated placement only
        // turns the card by the slot's offset; a card at 10° entering slot 2 animates to 3°.
        if (immediate) {
            rotateCard(card, targetRotations[slotIndex], immediate);
        } else {
            rotateCard(card, card.getRotation() + rotationOffsets[slotIndex], immediate);
        }
    }

    /**
     * Sets the rotation directly, or animates to it over the inherited duration.
     */
    protected void rotateCard(CardImage card, float rot, boolean immediate) {
        if (immediate) {
            card.setRotation(rot);
        } else {
            card.addAction(Actions.rotateTo(rot, duration));
        }
    }

    @Override
    public void layoutAll(boolean immediate) {
        for (int i = 0; i < cardCount(); i++) {
            CardImage card = cardAt(i);
            card.setScale(cardScale * getScale());
            int slotIndex = indices[i];
            placeCard(card, points[slotIndex].x, points[slotIndex].y, immediate);
            // Animated relayouts leave rotation alone, so angles set by addWithIndex survive.
            if (immediate) {
                rotateCard(card, targetRotations[slotIndex], immediate);
            }
        }
    }

    /**
     * Ignores its arguments and repositions the whole arc.
     */
    @Override
    public void layoutCards(List cards, int slotIndex, boolean immediate, float adjX, float adjY) {
        layoutAll(immediate);
    }
}
