/*
 * Decides which cards a player may legally play in Deberc and which table card is winning a trick.
 * Card strength comes from two rating tables in which a lower value is stronger. isCanMove
 * enforces following the led suit and trumping when out of it. Through CheckCanMoveTrump it also
 * enforces beating a winning trump when gameDebercKillTrump is on.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class DebercGameMoveChecker extends BaseGameMoveChecker{
	private DebercAgreed _debercAgreed;
	private final int[] _cardPowersRatingTrump = new int[] {2, 4, 5, 0, 3, 1, 6, 7}; // Рейтинг козырей: чем меньше значение, тем сильнее карта
	/**
	 * Non-trump rating: power 0 is strongest, then 4, then 1, 2, 3 and the rest.
	 */
	private final int[]  _cardPowersRating= new int[] {0, 2, 3, 4, 1, 5, 6, 7};
	private boolean _g2x2;
	/**
	 * Used only when a trump is played. The play is allowed when no trump is winning, or in 2x2
	 * when the winner sits two table places back (index 1 with 3 cards down). It is also allowed
	 * when the rule is off, when the played trump beats the winner, or when the hand has no trump
	 * that could.
	 */
	private boolean CheckCanMoveTrump(int cardPower, CardPack hand,
			CardPack cardPack, int trumpSuit) {
		int winner = getTableWinCard(cardPack, trumpSuit);
		if (winner<0 || winner>=cardPack.getNumCards())
			return true;
		Card card = cardPack.getCard(winner);
		if (card==null || card.getSuit()!=trumpSuit)
			return true;
		if (_g2x2) { // 2x2
			int opponentIndex = cardPack.getNumCards()+2;
			if (opponentIndex>3)
				opponentIndex -= 4;
			if (winner==opponentIndex) // Напарник
				return true;
		}

		if (!_debercAgreed.gameDebercKillTrump)
			return true;
		if (_cardPowersRatingTrump[cardPower]<=_cardPowersRatingTrump[card.getPower()]) // Ходовая карта не слабее бьющей
			return true;
		for (int i=0;i<hand.getNumCards();i++) { // Проверим, есть ли карта выше прочностью
			if (hand.getCard(i).getSuit()==card.getSuit() && 
					_cardPowersRatingTrump[hand.getCard(i).getPower()] < _cardPowersRatingTrump[card.getPower()])
				return false;
		}
		return true;
	}
	private int GetCardRating(Card card, int trumpSuit) {
		if (card.getSuit()==trumpSuit)
			return _cardPowersRatingTrump[card.getPower()];
		return _cardPowersRating[card.getPower()];
	}
	private boolean IsFindPlayerPackSuit(CardPack cardPack, int suit) {
		for (int j=0;j<cardPack.getNumCards();j++)
			if (cardPack.getCard(j).getSuit()==suit)
				return true;
		return false;
	}
	/**
	 * A challenger beats the current best only with a lower rating in the same suit, or by being a
	 * trump against another suit; an off-suit non-trump never wins.
	 */
	protected boolean CardWin(Card card, Card card2, int trumpSuit) {
		if (card.getSuit()==card2.getSuit()) // Мастный бой
			return GetCardRating(card, trumpSuit) < GetCardRating(card2, trumpSuit);
		return card.getSuit() == trumpSuit; // Выигрывает положняя - козырь
	}
	public int getTableWinCard(CardPack cardPack, int trumpSuit) {
		// Returns the table index of the winning card, starting from the led card at index 0.
		int res = 0;
		Card card = cardPack.getCard(0);
		for (int i=1;i<cardPack.getNumCards();i++) {
			if (CardWin(cardPack.getCard(i), card, trumpSuit)) {
				card = cardPack.getCard(i);
				res = i;
			}
		}
		return res;
	}
	@Override
	public boolean isCanMove(int cardSuit, int cardPower, CardPack hand, CardPack cardPack, int trumpSuit) {
		// With hearts led and spades trump, a player holding hearts must play hearts. Without
		// hearts, a spade must pass the trump check, and any other suit is allowed only when no
		// spades are held.
		if (cardPack.getNumCards()==0)
			return true;
		Card tableCard = cardPack.getCard(0);
		if (tableCard.getSuit()==cardSuit) { // Положняя у игрока
			if (tableCard.getSuit()==trumpSuit) // козырная - если надо выше
				return CheckCanMoveTrump(cardPower, hand, cardPack, trumpSuit);
			return true;
		}
		if (IsFindPlayerPackSuit(hand, tableCard.getSuit()))
			return false;
		// Кончилась масть
		if (cardSuit==trumpSuit)
			return CheckCanMoveTrump(cardPower, hand, cardPack, trumpSuit);
		return !IsFindPlayerPackSuit(hand, trumpSuit); // Кончились козыри, можно ходить любой мастью
	}
	public DebercGameMoveChecker() {
	}
	public DebercGameMoveChecker(DebercAgreed debercAgreed, boolean g2x2) {
		_debercAgreed = debercAgreed;
		_g2x2 = g2x2;
	}
}
