/*
 * Player hand for the Preference screen that always animates the checked card, while a card
 * already moving gets its target raised instead. Sorting groups cards by ascending suitPower and
 * puts the higher GetCardRating first within a suit.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;

public class cPlayerPreferanceCardPack extends cPlayerCardPack {
	cPreferanceScreen game;

	public cPlayerPreferanceCardPack(float _x, float _y, float _maxX, float _maxY, cPreferanceScreen game_) {
		super(_x, _y, _maxX, _maxY, game_.gdxGame);
		game = game_;
	}

	public void CheckCard(cCard checkedCard_) {
		if (checkedCard != null)
			UncheckCard();
		checkedCard = checkedCard_;

		// Raising the target of a running move avoids restarting the animation from the card's
		// current spot.
		if(checkedCard_.GetMoveTime()>0)
			checkedCard_.targetPlace.y+=checkedLength;
		else
		checkedCard_.MoveToPosition(checkedCard_.GetCenterX(), y + checkedLength, checkedCard_.getRotation(), 0.2f);
	}

	/**
	 * Lowers the card back to y regardless of drag-move, then forgets it.
	 */
	public void UncheckCard() {
		if (checkedCard != null)
			checkedCard.MoveToPosition(checkedCard.GetCenterX(), y, checkedCard.getRotation(), 0.2f);
		checkedCard = null;
	}

	void ChangeCard(cCard changedCard_) {
		if(checkedCard!=null && changedCard_ == checkedCard)
		changedCard_.translateY(checkedLength);

	}

	@Override
	public void SortPack() {
		if (numCards > 0)
			bubbleSort(cards, numCards);
	}

	/**
	 * A negative suit on either card of a pair ends the sort, leaving the remaining cards
	 * unsorted.
	 */
	public void bubbleSort(cCard cards_[], int numCards_) {
		for (int i1 = numCards_ - 1; i1 > 0; i1--)
			for (int i2 = 0; i2 < i1; i2++) {
				if (cards_[i2].GetSuit() < 0 || cards_[i2 + 1].GetSuit() < 0)
					return;

				if (suitPower[cards_[i2].GetSuit()] > suitPower[cards_[i2 + 1].GetSuit()]) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				} else if (cards_[i2].GetSuit() == cards_[i2 + 1].GetSuit()
						&&game.GetCardRating(cards_[i2]) < game.GetCardRating(cards_[i2 + 1])) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				}
			}
	}

	public cCard TakeCard(int num) {
		// Cleared so the checked reference never names a card that has left the hand.
		checkedCard = null;
		return super.TakeCard(num);
	}
	@Override
	public void RemoveCard(cCard removeCard_) {
		checkedCard = null;
		super.RemoveCard(removeCard_);
	}

	@Override
	public cCard TakeLastCard(boolean immediate) {
		checkedCard = null;
		return super.TakeLastCard(immediate);
	}
}
