/*
 * A table pack that finds a trick's winner: cards are ranked with the same power table and trump
 * rule as the move checker, and the winning card's index is turned into a player position from the
 * first player's index.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class SixtySixGameTablePack extends GameTablePack {

	private final int[] cardPowersRating = new int[] { 0, 2, 3, 4, 1, 5};
	static final long serialVersionUID = -888888589091910777L;
	/**
	 * Must be set through setTrumpSuit before CardWin is used; a card of another suit wins only if
	 * it is of this suit.
	 */
	private int _trumpSuit;

	private int GetCardRating(Card card) {
		return cardPowersRating[card.getPower()];
	}

	private int GetTableWin(int minMove) {
		int move = minMove + getTableWinCard();
		// shift relative to the first player of the trick and wrap around
		move = move - getNumCards() + 1;

		// Only one wrap is applied: with 3 cards, first index 0 and winning card 0, 0+0-3+1 gives
		// -2, then -2+3 gives 1.
		if (move >= getNumCards()) {
			return move - getNumCards();
		} else if (move < 0) {
			return move + getNumCards();
		} else {
			return move;
		}
	}

	public boolean CardWin(Card card1, Card card2) {
		if (card1.getSuit() == card2.getSuit()) {
			if (GetCardRating(card1) < GetCardRating(card2)) {
				return true;
			}
			return false;
		}
		if (card1.getSuit() == _trumpSuit) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int CheckWinnerMove(boolean nextIteration/*not used*/, int firstIndex) {
		return GetTableWin(firstIndex);
	}

	public int getTableWinCard() {
		int retInd = 0;
		Card maxCard = _cards.get(0);

		for (int i = 1; i < getNumCards(); i++) {
			if (CardWin(_cards.get(i), maxCard)) {
				maxCard = _cards.get(i);
				retInd = i;
			}
		}
		return retInd;
	}

	public void setTrumpSuit(int trumpSuit) {
		_trumpSuit = trumpSuit;
	}
}
