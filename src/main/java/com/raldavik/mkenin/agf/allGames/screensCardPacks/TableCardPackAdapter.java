/*
 * Presents either an IndexedCardHand or a BaseTablePack as a CardPack, building a new Card from
 * the suit and power of each card read. A non-null screen pack is read in preference to the hand.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import app.cardhand.IndexedCardHand;
import app.cardhand.CardImage;

public class TableCardPackAdapter extends CardPack {
	
	private IndexedCardHand pack;
	private BaseTablePack screenPack;

	public TableCardPackAdapter(IndexedCardHand cardPack) {
		pack = cardPack;
	}

	/**
	 * The same over this engine's own screen pack (agf.allGames screens).
	 */
	public TableCardPackAdapter(BaseTablePack cardPack) {
		screenPack = cardPack;
	}

	/**
	 * Clears screenPack, so after this call every read goes to the given hand, even if the adapter
	 * was built over a table pack.
	 */
	public TableCardPackAdapter setPack(IndexedCardHand pack) {
		this.pack = pack;
		this.screenPack = null;
		return this;
	}

	@Override
	public Card getCard(int id) {

		if (screenPack != null) {
			ScreenCard c = screenPack.getCard(id);
			return new Card(c.getSuit(),c.getPower());
		}
		CardImage c = pack.cardAt(id);
		return new Card(c.getSuit(),c.getPower());
	}

	@Override
	public Card getLastCard() {
		if (screenPack != null) {
			ScreenCard c = screenPack.getLastCard();
			return new Card(c.getSuit(),c.getPower());
		}
		CardImage c = pack.topCard();
		return new Card(c.getSuit(),c.getPower());
	}

	@Override
	public int getNumCards() {
		if (screenPack != null)
			return screenPack.getNumCards();
		return pack.cardCount();
	}
}
