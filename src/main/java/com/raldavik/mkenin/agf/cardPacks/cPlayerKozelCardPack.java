/*
 * Player hand for the Kozel screen, sorted with the screen's ratings. SortPack uses bubbleSort,
 * which groups cards by suitPower but gives every card that game.isTrump accepts the value 1000.
 * Within a group, the higher GetCardSortRating comes first. bubbleSortPowers orders by that rating
 * alone, with suitPower breaking ties.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;

public class cPlayerKozelCardPack extends cPlayerCardPack {
	cKozelScreen game;

	public cPlayerKozelCardPack(float _x, float _y, float _maxX, float _maxY, cKozelScreen game_) {
		super(_x, _y, _maxX, _maxY, game_.gdxGame);
		game = game_;
	}

	@Override
	public void bubbleSortPowers(cCard cards_[], int numCards_) {
		for (int i1 = numCards_ - 1; i1 > 0; i1--)
			for (int i2 = 0; i2 < i1; i2++) {
				if (cards_[i2].GetSuit() < 0 || cards_[i2 + 1].GetSuit() < 0)
					return;

				if (game.GetCardSortRating(cards_[i2]) < game.GetCardSortRating(cards_[i2 + 1])) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				} else if (game.GetCardSortRating(cards_[i2]) == game.GetCardSortRating(cards_[i2 + 1])
						&&suitPower[cards_[i2].GetSuit()] > suitPower[cards_[i2 + 1].GetSuit()]) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				}
			}
	}


	@Override
	public void bubbleSort(cCard[] cards_, int numCards_) {
		for (int i1 = numCards_ - 1; i1 > 0; i1--)
			for (int i2 = 0; i2 < i1; i2++) {
				if (cards_[i2].GetSuit() < 0 || cards_[i2 + 1].GetSuit() < 0)
					return;
				
				if ( cards_[i2].GetSuit() >3 || cards_[i2 + 1].GetSuit() > 3)
					return;
				
				int prot2 = suitPower[cards_[i2].GetSuit()];
				int prot3 = suitPower[cards_[i2 + 1].GetSuit()];
				// Trumps are given 1000, so they go after every non-trump card as long as
				// suitPower values stay below 1000.
				if (game.isTrump(cards_[i2]))
					prot2=1000;
				if (game.isTrump(cards_[i2+1]))
					prot3=1000;

				if (prot2 > prot3) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				} else if (prot2 == prot3
						&&game.GetCardSortRating(cards_[i2]) < game.GetCardSortRating(cards_[i2 + 1])) {
					cCard tmp = cards_[i2];
					cards_[i2] = cards_[i2 + 1];
					cards_[i2 + 1] = tmp;
				}
			}
	}

	@Override
	public void SortPack() {
		// No empty check is needed: with 0 or 1 cards the outer loop never runs.
		bubbleSort(cards,numCards);
	}
}
