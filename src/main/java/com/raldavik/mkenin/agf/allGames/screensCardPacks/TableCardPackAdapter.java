package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import app.cardhand.IndexedCardHand;
import app.cardhand.CardImage;

/**
 * Presents an IndexedCardHand as a CardPack; every read builds a new Card holding only suit and
 * power, so changing it never affects the hand.
 */
public class TableCardPackAdapter extends CardPack {
	
	private IndexedCardHand pack;

	public TableCardPackAdapter(IndexedCardHand cardPack) {
		pack = cardPack;
	}

	/**
	 * Swaps the wrapped hand and returns this for chaining.
	 */
	public TableCardPackAdapter setPack(IndexedCardHand pack) {
		this.pack = pack;
		return this;
	}

	@Override
	public Card getCard(int id) {

		CardImage c = pack.getCard(id);
		return new Card(c.getSuit(),c.getPower());
	}

	@Override
	public Card getLastCard() {
		CardImage c = pack.getLastCard();
		return new Card(c.getSuit(),c.getPower());
	}

	@Override
	public int getNumCards() {
		return pack.getNumCards();
	}
}
