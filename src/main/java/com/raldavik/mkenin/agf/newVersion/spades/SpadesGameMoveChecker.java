/*
 * Decides whether a seat may play any card: it always may when leading or when the led card is
 * trump, and otherwise only when its hand holds none of the led suit.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class SpadesGameMoveChecker extends BaseGameMoveChecker {

	private boolean IsFindPlayerPackSuit(CardPack playerPack, int cardSuit) {
		for (int i = 0; i < playerPack.getNumCards(); i++)
			if (playerPack.getCard(i).getSuit() == cardSuit)
				return true;
		return false;
	}

	@Override
	public boolean isCanMove(int trumpSuit, int playerHand, CardPack currentPlayerPack, CardPack gameTablePack, int canMoveParameter) {
		if (gameTablePack.getNumCards() == 0) {
			return true;
		}
		Card firstMoveCard = gameTablePack.getCard(0);

		if ((firstMoveCard.getSuit() == trumpSuit))
			return true;
		// False means the hand holds the led suit.
		return !IsFindPlayerPackSuit(currentPlayerPack, firstMoveCard.getSuit());
	}
}
