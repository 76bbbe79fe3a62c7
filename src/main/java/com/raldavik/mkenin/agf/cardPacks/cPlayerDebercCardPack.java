/*
 * Player hand for the Deberc screen that raises the checked card whatever dragMove says. It sorts
 * cards into suit groups by ascending suitPower, and within each group by the screen's card
 * rating. A card still moving when checked gets its target lifted instead of a new move. Takes and
 * removals clear the checked card as in the base hand.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.cDebercScreen;

public class cPlayerDebercCardPack extends cPlayerCardPack {
	cDebercScreen gameDeberc;

	public cPlayerDebercCardPack(float _x, float _y, float _maxX, float _maxY, cDebercScreen gameDeberc_) {
		super(_x, _y, _maxX, _maxY, gameDeberc_.gdxGame);
		gameDeberc = gameDeberc_;
	}

	public void CheckCard(cCard checkedCard_) {
		if (checkedCard != null)
			UncheckCard();
		checkedCard = checkedCard_;

		// A positive move time means an animation is running; raising targetPlace.y lets it finish
		// checkedLength higher without a restart.
		if(checkedCard_.GetMoveTime()>0)
			checkedCard_.targetPlace.y+=checkedLength;
		else
		checkedCard_.MoveToPosition(checkedCard_.GetCenterX(), y + checkedLength, checkedCard_.getRotation(), 0.2f);
	}

	/**
	 * Lowers the card back to y regardless of the drag-move setting, then forgets it.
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
	/**
	 * Groups cards by ascending suitPower and puts the higher GetCardRating first within a suit. A
	 * pair with a suit outside 0..3 is left in place, and a negative suit ends the sort.
	 */
	public void bubbleSort(cCard cards_[], int numCards_) {
		for (int i1 = numCards_ - 1; i1 > 0; i1--)
			for (int i2 = 0; i2 < i1; i2++) {
				if (i2>cards_.length)
					return;
				if (i2+1>cards_.length) 
					return;					
				if (cards_[i2].GetSuit() < 0 || cards_[i2 + 1].GetSuit() < 0)
					return;
				
				int suit2 = cards_[i2].GetSuit();
				int suit3 = cards_[i2 + 1].GetSuit();
				if (suit2 >=0 && suit2 < 4 && suit3 >= 0 && suit3 < 4) 
				if (suitPower[cards_[i2].GetSuit()] > suitPower[cards_[i2 + 1].GetSuit()]) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				} else if (cards_[i2].GetSuit() == cards_[i2 + 1].GetSuit()
						&& gameDeberc.GetCardRating(cards_[i2]) < gameDeberc.GetCardRating(cards_[i2 + 1])) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				}
			}
	}

	@Override
	public void bubbleSortPowers(cCard cards_[], int numCards_) {
		bubbleSort(cards_, numCards_);
	}

	@Override
	public void SortPack() {
		if (numCards > 0)
			bubbleSortPowers(cards, numCards);
	}

	public cCard TakeCard(int num) {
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
