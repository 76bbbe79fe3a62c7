/*
 * Base card pack with a fixed 110-slot array, a card count and the last card added, plus empty
 * OnAddCard and OnReset hooks for subclasses. The base AddCard only records lastCard; it neither
 * stores the card nor raises numCards, and cCardPack does both.
 */
package com.raldavik.mkenin.agf.games;

import java.io.Serializable;
import java.util.Arrays;

public class cBaseCardPack  implements Serializable {
    float x;
    float y;
    float maxX;
    float maxY;
    Vector2 cardSize;

    public float addAnimationTime = 0.32000002F;
    public int numCards = 0;
    public cCard[] cards = new cCard[110];
    public int[] nPlayerCards = new int[10];
    cCard lastCard = null;

     cCard GetLastCard() {
         return lastCard;
     }

    public void SetMaxDistances(float maxDistX, float maxDistY) {
    }

    public void AddCard(cCard card) {
        OnAddCard(card);
        lastCard = card;
    }
	void AddCard(cCard card,int index) {
        OnAddCard(card,index);
	    lastCard = card;
	}
	/**
	 * The owner is written at index numCards before AddCard runs, which is the slot cCardPack
	 * stores the card in, so nPlayerCards[k] names the owner of cards[k]. Only 10 positions fit.
	 */
	public void AddCardPlayer(cCard card, int player) {
	    nPlayerCards[numCards] = player;
        AddCard(card);
	}
    void Reset() {
        lastCard = null;
        numCards = 0;
        Arrays.fill(cards, null);
        OnReset();
    }
	void SetCardSize(float X, float Y) {cardSize = new Vector2(X,Y);
    }
	void SetCardSize(Vector2 size) {cardSize = size;	
    }
    /**
     * Here the card is neither removed nor counted down; cCardPack overrides this method to pop
     * the top card.
     */
    public cCard TakeLastCard(boolean checkMax) {
        return lastCard;
    }

    cCard TakeLastCard() {
        if (numCards>0) {
            numCards--;
            return cards[numCards];
        }
        return null;
    }
    void OnAddCard(cCard card) {
    }
    void OnAddCard(cCard card,int index) {
    }
    void OnReset() {
    }
}
