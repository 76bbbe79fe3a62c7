/*
 * Player hand for the given game screen, where one card at a time can be raised by checkedLength
 * to mark it. Sorting asks that screen for card ratings. Each way of taking a card out drops the
 * mark, so it never points at a card the hand no longer holds.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.c1000Screen;

public class cPlayer1000CardPack extends cPlayerCardPack
{
	c1000Screen game;
	public cPlayer1000CardPack(float _x, float _y, float _width, float _height, c1000Screen _game)
	{
		super(_x, _y, _width, _height, _game.gdxGame);
		game = _game;
	}

	@Override
	public void CheckCard(cCard card)
	{
		// Checking a new card lowers the old one first, so at most one card is raised.
		if (checkedCard != null) UncheckCard();
		checkedCard = card;
		if (card.GetMoveTime() > 0)
		{
			// A moving card has its destination lifted instead, so the running animation ends in
			// the raised spot.
			card.targetPlace.y += checkedLength;
		}
		else
		{
			card.MoveToPosition(card.GetCenterX(), y + checkedLength, card.getRotation(), 0.2f);
		}
	}

	@Override
	public void UncheckCard()
	{
		if (checkedCard != null)
		{
			checkedCard.MoveToPosition(checkedCard.GetCenterX(), y, checkedCard.getRotation(), 0.2f);
		}
		checkedCard = null;
	}

	@Override
	void ChangeCard(cCard card)
	{
		if (checkedCard != null)
		{
			if (card == checkedCard)
			{
				// Lifting the checked card by checkedLength whenever it is repositioned keeps it
				// above the other cards.
				card.translateY(checkedLength);
			}
		}
	}


	@Override
	public void SortPack()
	{
		if (numCards > 0)
			bubbleSort(cards, numCards);
	}

	/**
	 * Cards go in ascending suitPower, and within a suit from highest to lowest rating. A card
	 * with a negative suit stops the whole sort at that point and leaves the rest unsorted.
	 */
	public void bubbleSort(cCard a[], int n)
	{
		for(int i = n - 1; i > 0; i--)
			for(int j = 0; j < i; j++)
			{
				if (a[j].GetSuit() < 0) return;
				if (a[j + 1].GetSuit() < 0) return;
				if(suitPower[a[j].GetSuit()] > suitPower[a[j + 1].GetSuit()])
				{
					cCard temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
				else
				if(a[j].GetSuit() == a[j + 1].GetSuit() && game.GetCardRating(a[j]) < game.GetCardRating(a[j + 1]))
				{
					cCard temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
			}

	}

	public cCard TakeCard(int index)
	{
		checkedCard = null;
		return super.TakeCard(index);
	}

	public void RemoveCard(cCard card)
	{
		checkedCard = null;
		super.RemoveCard(card);
	}

	public cCard TakeLastCard(boolean moveUp)
	{
		checkedCard = null;
		return super.TakeLastCard(moveUp);
	}
}
