/*
 * Judges tricks and move legality for this game: CardWin ranks two cards by suit, trump and a
 * per-power rating, getTableWinCard folds it over the table to get the winning index, and
 * isCanMove checks the player's pack against the led card and the drop suit.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class SixtySixGameMoveChecker extends BaseGameMoveChecker {

	private boolean _g2x2;
	/**
	 * Indexed by card power, and a lower rating is stronger: power 4 (rating 1) beats power 2
	 * (rating 3), and power 5 is the weakest in its suit.
	 */
	private final int[] _cardPowersRating = new int[] { 0, 2, 3, 4, 1, 5};

	private int GetCardRating(Card card, int trumpSuit) {
		return _cardPowersRating[card.getPower()];
	}

	private boolean IsFindPlayerPackSuit(CardPack packPlayer, int suit) {
		for (int i = 0; i < packPlayer.getNumCards(); i++) {
			if (packPlayer.getCard(i).getSuit() == suit) {
				return true;
			}
		}
		return false;
	}

	public boolean CardWin(Card card1, Card card2, int trumpSuit) {
		if (card1.getSuit() == card2.getSuit()) {
			if(GetCardRating(card1, trumpSuit) < GetCardRating(card2, trumpSuit)){
				return true;
			}
			return false;
		}
		if (card1.getSuit() == trumpSuit) {
			return true;
		} else {
			return false;
		}

	}

	public int getTableWinCard(CardPack table, int trumpSuit) {
		int retInd = 0;
		Card maxCard = table.getCard(0);

		// The strict comparison keeps the earlier card when ratings tie, so index 0 wins unless a
		// later card beats it.
		for (int i = 1; i < table.getNumCards(); i++) {
			if (CardWin(table.getCard(i), maxCard, trumpSuit)) {
				maxCard = table.getCard(i);
				retInd = i;
			}
		}
		return retInd;
	}

	@Override
	public boolean isCanMove(int trumpSuit, int numOnHand, CardPack packPlayer, CardPack tablePack, int drop) {

		if (tablePack.getNumCards() == 0)
			return true;

		Card card = tablePack.getCard(0);
		if (card.getSuit() == trumpSuit) {
			return true;
		}

		// Holding a card of the led suit, or below that a card of the drop suit, makes the result
		// false.
		if (IsFindPlayerPackSuit(packPlayer, card.getSuit())) {
			return false;
		}

		if (trumpSuit == drop) {
			return true;
		}
		if (IsFindPlayerPackSuit(packPlayer, drop)) {
			return false;
		}
		return true;
	}

}
