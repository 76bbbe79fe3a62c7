/*
 * Keeps a second list of spread cards, each tied to a position index in the main pile. Each spread
 * card is launched slightly offset from that index's spot at spreadScale. placeCard picks the
 * index: the position of pendingCard if one is set, otherwise the first position no spread card
 * uses yet. relayout lays out both the main cards and the spread cards.
 */
package solitaire;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class WastePile extends SpreadPile {
    public Card2[] spreadCards = new Card2[55];
    /**
     * spreadIndices[i] is the main-pile position that spreadCards[i] belongs to.
     */
    public int[] spreadIndices = new int[55];

    public int spreadCount = 0;
    public Card2 pendingCard = null;

    float spreadStepX = 2;
    /**
     * Vertical offset added to each spread card's position; 5 is always added to x.
     */
    float spreadOffsetY = -10;
    float spreadJitter = 5;
    public float spreadScale;
    float spreadRandom = 20;

    public WastePile(float minX, float minY, float maxX, float maxY) {
        super(minX, minY, maxX, maxY);
        this.spreadScale = 0.4f;
    }

    public void placeCard(Card2 card, float angle) {
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
        }
        // Only angles under 45 in size are applied; otherwise the card keeps its current rotation.
        if (Math.abs(angle) < 45.0f) {
            card.setRotation(angle);
        }
        // pendingCard is matched by identity. If it is not in the pile, the card is not spread,
        // but the pending slot is still cleared.
        if (this.pendingCard != null) {
            for (int i = 0; i < this.cardCount; i++) {
                if (this.pendingCard != this.cards[i]) continue;
                this.addSpreadCard(card, i);
                break;
            }
            this.pendingCard = null;
            return;
        }
        // When every position already has a spread card, the card is not spread.
        int idx = this.findUnspreadIndex();
        if (idx >= 0) {
            this.addSpreadCard(card, idx);
        }
    }
    public void addSpreadCard(Card2 card, int originalIndex) {
        if (this.origin != null) {
            card.resize(this.origin.x, this.origin.y, 0.5f);
        }
        this.spreadCards[this.spreadCount] = card;
        this.spreadIndices[this.spreadCount] = originalIndex;
        ++this.spreadCount;
        // A steep rotation is reset to 0 so layoutSpread computes the angle.
        if (Math.abs(card.getRotation()) > 45.0f) {
            card.setRotation(0.0f);
        }
        this.layoutSpread(this.spreadCount - 1);
    }

    void layoutSpread(int from) {
        float range = this.endAngle - this.startAngle;
        float step = range / (float) this.cardCount;
        for (int i = from; i < this.spreadCount; i++) {
            float angle = this.startAngle + step * (float) this.spreadIndices[i];
            // With spreadRandom 20, this adds random tilt in [−10, 10). Any nonzero existing
            // rotation then replaces the computed angle, so only cards at exactly 0 take it.
            angle += new Random().nextFloat() * this.spreadRandom - this.spreadRandom / 2.0f;
            if (this.spreadCards[i].getRotation() != 0.0f) {
                angle = this.spreadCards[i].getRotation();
            }
            Vector2 pos = this.cardPosition(this.spreadIndices[i]);
            this.spreadCards[i].launch(pos.x + 5.0f, pos.y + this.spreadOffsetY, angle, this.spreadScale);
        }
    }

    @Override
    public void relayout() {
        super.relayout();
        this.layoutSpread(0);
    }

    public Card2 getPendingCard() {
        int idx = this.findUnspreadIndex();
        if (idx >= 0) {
            return this.cards[idx];
        }
        return null;
    }

    public int findUnspreadIndex() {
        // Marks positions already used. A negative stored position makes the method report that no
        // position is free.
        boolean[] used = new boolean[55];
        for (int i = 0; i < this.spreadCount; i++) {
            int origIdx = this.spreadIndices[i];
            if (origIdx < 0) {
                return -1;
            }
            used[origIdx] = true;
        }
        for (int i = 0; i < this.cardCount; i++) {
            if (!used[i]) {
                return i;
            }
        }
        return -1;
    }

    public void setSpreadParams(float stepX, float offsetY, float jitter) {
        this.spreadStepX = stepX;
        this.spreadOffsetY = offsetY;
        this.spreadJitter = jitter;
    }

    /**
     * Needs spreadCount above zero; it returns the most recently spread card.
     */
    public Card2 popSpreadCard() {
        return this.spreadCards[--this.spreadCount];
    }

    public void clearPending() {
        this.pendingCard = null;
    }

    @Override
    public void clear() {
        // Also forgets spread cards and any pending card, so later placements start from position
        // 0.
        super.clear();
        this.spreadCount = 0;
        this.pendingCard = null;
    }

    @Override
    public void onCardAdded(Card2 card) {
    }

    @Override
    void onCardPlaced(Card2 card) {
    }
}
