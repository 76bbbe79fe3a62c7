/*
 * Player hand that always sorts by suit through bubbleSort, ignoring the foolSortSuits setting.
 * Its own checkedCard and checkedLength fields hide the inherited ones, which the inherited
 * methods keep using.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.GdxGame;

public class cPlayerCardPackTerc extends cPlayerCardPack {
	public cCard checkedCard;
	public float checkedLength = 60f;
	boolean dragMove = false;

	public cPlayerCardPackTerc(float x_, float y_, float maxX_, float maxY_, GdxGame game_) {
		super(x_, y_, maxX_, maxY_, game_);
		randomAngle = 2;
	}

	public void SortPack() {
		if (numCards > 0)
			bubbleSort(cards, numCards);
	}

	/**
	 * Orders cards by descending power, with ties in ascending suitPower, and stops at the first
	 * card with a negative suit. SortPack never calls it.
	 */
	public void bubbleSortPowers(cCard cards_[], int numCards_) {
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
}
