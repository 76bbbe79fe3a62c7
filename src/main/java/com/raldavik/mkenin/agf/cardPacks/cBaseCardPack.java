/*
 * Holds the state every card pack shares: up to 110 card slots with a count, a per-player counter
 * array, the last added card, a placement span from (x, y) to (maxX, maxY), an optional card size
 * and an animation duration. AddCard scales the card when a size is set, passes it to the
 * OnAddCard hook and then records it as lastCard. Reset empties every slot before calling OnReset.
 * The hooks, CreateCardsPositions and SetMaxDistances have empty bodies here.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

public class cBaseCardPack implements Serializable {
    public int numCards = 0;
    public cCard[] cards = new cCard[110];
    public int nPlayerCards[] = new int[10];


    public cCard lastCard = null;

    public float x = 0;
    public float y = 0;
    public float maxX = 0;
    public float maxY = 0;


    public Vector2 cardSize = null;

    public float addAnimationTime = 0.32000002f;

    public void SetMaxDistances(float maxDistX, float maxDistY) {

    }

    public void SetCardSize(Vector2 size) {
        cardSize = size;
    }

    public void SetCardSize(float computedWidth, float computedHeight) {
        cardSize = new Vector2(computedWidth, computedHeight);
    }

    /**
     * The card is scaled before the hook runs, so a subclass's OnAddCard sees the final size; 0.5f
     * is passed as the third scaling argument.
     */
    public void AddCard(cCard card) {
        if (cardSize != null)
            card.ScalingToSize(cardSize.x, cardSize.y, 0.5f);
        OnAddCard(card);
        lastCard = card;
    }

    public void AddCard(cCard card, int hand) {
        if (cardSize != null)
            card.ScalingToSize(cardSize.x, cardSize.y, 0.5f);
        OnAddCard(card, hand);
        lastCard = card;
    }

    public void CreateCardsPositions() {

    }

    /**
     * Reset clears all 110 slots, not just the first numCards.
     */
    public void Reset() {
        lastCard = null;
        numCards = 0;
        for (int i = 0; i < cards.length; i++) {
            cards[i] = null;
        }
        OnReset();
    }

    void OnReset() {

    }

    public void OnAddCard(cCard card) {

    }

    void OnAddCard(cCard card, int hand) {

    }

    public cCard GetLastCard() {
        return lastCard;
    }

    /**
     * Pops from the top of the counted slots. It leaves the slot's reference and lastCard
     * unchanged, so GetLastCard can still return a card that was taken.
     */
    public cCard TakeLastCard() {
        if (numCards > 0) {
            return cards[--numCards];
        } else return null;
    }

    /**
     * removeLast is not read here, and nothing is removed.
     */
    public cCard TakeLastCard(boolean removeLast) {
        return lastCard;
    }
}
