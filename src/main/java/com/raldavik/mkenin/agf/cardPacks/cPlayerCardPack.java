/*
 * Holds the player's hand, where at most one card is raised by checkedLength above the pack's
 * baseline y, and sorting follows game.settings.foolSortSuits. CheckCard lowers any previously
 * raised card before raising the new one. Every take or remove clears the raised-card reference,
 * so it never points at a card that has left the hand. When game.curGameSettings.dragMove is set,
 * the raise and lower animations are skipped.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.GdxGame;

public class cPlayerCardPack extends cCardPack {
	/**
	 * Vertical lift added to a checked card; with 60, a card resting at y moves to y + 60.
	 */
	public float checkedLength = 60;
	GdxGame game;

	public cPlayerCardPack(float _x, float _y, float _maxX, float _maxY, GdxGame game_) {
		super(_x, _y, _maxX, _maxY);
		game = game_;
		randomAngle = 2;
	}

	/**
	 * The previous checked card is lowered first, so only one card stays raised; the 0.2 second
	 * move keeps the card's current x and rotation.
	 */
	public void CheckCard(cCard checkedCard_) {
		if (checkedCard != null)
			UncheckCard();
		checkedCard = checkedCard_;

		if (!game.curGameSettings.dragMove)
			checkedCard_.MoveToPosition(checkedCard_.GetCenterX(), y + checkedLength, checkedCard_.getRotation(), 0.2f);
	}

	/**
	 * Same as the one-argument form, but the caller decides whether to animate instead of the
	 * drag-move setting.
	 */
	public void CheckCard(cCard checkedCard_, boolean animate) {
		if (checkedCard != null)
			UncheckCard();
		checkedCard = checkedCard_;
		if (animate)
			checkedCard_.MoveToPosition(checkedCard_.GetCenterX(), y + checkedLength, checkedCard_.getRotation(), 0.2f);
	}

	public void UncheckCard() {
		if (checkedCard != null && !game.curGameSettings.dragMove)
			checkedCard.MoveToPosition(checkedCard.GetCenterX(), y, checkedCard.getRotation(), 0.2f);
		checkedCard = null;
	}

	/**
	 * When the checked card is repositioned it is shifted up by checkedLength again, so it stays
	 * raised above its new place.
	 */
	void ChangeCard(cCard changedCard_) {
		if(checkedCard!=null && changedCard_ == checkedCard) {
			if (!game.curGameSettings.dragMove)
				changedCard_.translateY(checkedLength);

		}

	}

	/**
	 * With foolSortSuits 2 the hand is grouped by bubbleSort first, then numCards_ is cut to the
	 * first trump's index, so only cards before it are reordered. For example, five cards with the
	 * first trump at index 3 leave indexes 3 and 4 untouched.
	 */
	public void bubbleSortPowers(cCard cards_[], int numCards_) {
		// sort by suits first, then sort only the cards before the first trump by power
		if (game.settings.foolSortSuits == 2){
		bubbleSort(cards_, numCards_);

		for (int i = 0; i < numCards_; i++)
			if (cards_[i].GetSuit() == trumpSuit) {
				numCards_ = i;
				break;
			}
		}
			// Sorts by descending power, with equal powers in ascending suitPower; a card with a
			// negative suit stops the sort where it is.
			for (int i1 = numCards_ - 1; i1 > 0; i1--)
				for (int i2 = 0; i2 < i1; i2++) {
					if (cards_[i2].GetSuit() < 0 || cards_[i2 + 1].GetSuit() < 0)
						return;

					if (cards_[i2].GetPower() < cards_[i2 + 1].GetPower()) {
						cCard tmp = cards_[i2];
						cards_[i2] = cards_[i2 + 1];
						cards_[i2 + 1] = tmp;
					} else if (cards_[i2].GetPower() == cards_[i2 + 1].GetPower()
							&& suitPower[cards_[i2].GetSuit()] > suitPower[cards_[i2 + 1].GetSuit()]) {
						cCard tmp = cards_[i2];
						cards_[i2] = cards_[i2 + 1];
						cards_[i2 + 1] = tmp;
					}
				}
	}

	@Override
	public void SortPack() {
		if (numCards > 0) {
			// Value 0 sorts by suit only; any other value goes through bubbleSortPowers.
			if (game.settings.foolSortSuits == 0)
				bubbleSort(cards, numCards);
			else
				bubbleSortPowers(cards, numCards);
		}
	}

	public cCard TakeCard(int num) {
		// Cleared before the card leaves, so the reference cannot outlive the card's place in the
		// hand.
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
