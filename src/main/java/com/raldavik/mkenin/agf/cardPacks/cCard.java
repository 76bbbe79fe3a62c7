/*
 * A game object that also carries a suit, a power and a turned flag, with turned starting true.
 * Set replaces the region, suit and power in place. Change swaps those three values between two
 * cards, while each card keeps its own turned flag.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;

import java.io.Serializable;

public class cCard extends DynamicGameObject implements Serializable {
    public boolean turned = true;
    private int suit = 0;
    private int power = 0;

    public cCard(TextureRegion region, int suit, int power) {
        super(region, 0, 0, 0, 0, 0);
        this.suit = suit;
        this.power = power;
    }

    public cCard(TextureRegion region, int suit, int power, float x, float y, float width, float height, float angle) {
        super(region, x, y, width, height, angle);
        this.suit = suit;
        this.power = power;
    }

    /**
     * Copies suit, power and turned on top of whatever the superclass copy constructor copies.
     */
    public cCard(cCard source) {
        super(source);
        this.suit = source.suit;
        this.power = source.power;
        this.turned = source.turned;
    }

    public int GetSuit() {
        return suit;
    }

    public int GetPower() {
        return power;
    }

    public void Set(TextureRegion region, int suit, int power) {
        super.setRegion(region);
        this.suit = suit;
        this.power = power;
    }

    public void Set(cCard card) {
        Set(card.getRegion(), card.suit, card.power);
    }

    public void Change(cCard card) {
        // Saves this card's values first, because Set(card) overwrites them before they are handed
        // to the other card.
        TextureRegion tr = this.getRegion();
        int s = this.suit;
        int p = this.power;

        Set(card);
        card.Set(tr, s, p);
    }
}
