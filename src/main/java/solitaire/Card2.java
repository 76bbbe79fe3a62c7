/*
 * A playing-card sprite that adds a suit, a rank and a face-up flag to MovingSprite's motion.
 * Cards can be built at rest, built with motion values that go straight to the superclass, or
 * copied together with their face state.
 */
package solitaire;

import app.game.MovingSprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.Serializable;

public class Card2 extends MovingSprite implements Serializable {
    public boolean faceUp = true;
    private int rank;
    private int suit;

    public Card2(TextureRegion region, int suit2, int rank2) {
        super(region, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.suit = suit2;
        this.rank = rank2;
    }

    /**
     * Reuses an existing sprite for another card. Position and faceUp are left as they are.
     */
    public void setFace(TextureRegion region, int suit2, int rank2) {
        setRegion(region);
        this.suit = suit2;
        this.rank = rank2;
    }

    public Card2(TextureRegion region, int suit2, int rank2, float mcx, float mcy, float angle, float lifeTime, float speed) {
        super(region, mcx, mcy, angle, lifeTime, speed);
        this.suit = suit2;
        this.rank = rank2;
    }

    public Card2(Card2 card) {
        super(card);
        this.suit = card.suit;
        this.rank = card.rank;
        this.faceUp = card.faceUp;
    }

    public int getRank() {
        return this.rank;
    }

    public int getSuit() {
        return this.suit;
    }
}
