/*
 * Decides which card on the table wins the trick and which seat that maps to. A card beats the
 * current best if it follows its suit with a lower power value, or if it is a trump when the suits
 * differ.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class SpadesGameTablePack extends GameTablePack
{
	static final long serialVersionUID = -222818589091910788L;
	private int _trumpSuit;
	
	/**
	 * Shifts the winning card's index by the table offset and wraps it once into 0..numCards-1;
	 * with 4 cards, winner at index 0 and offset 2, 0 - 3 + 2 = -1 wraps to 3.
	 */
	private int GetTableWin(int tableChangeIndex)
	{
		int index = getTableWinCard() - (getNumCards() - 1); 
		index += tableChangeIndex;
		if ( index >= getNumCards())
		{
			index -= getNumCards();
		}
		else if (index < 0)
		{
			index += getNumCards();
		}
		return index;
	}
	
	public boolean CardWin(Card card, Card maxCard)
	{
		boolean res = false;
		if( card.getSuit() == maxCard.getSuit() )
			res = card.getPower() < maxCard.getPower() ? true : false;
		else
			res = card.getSuit() == _trumpSuit ? true : false;
		return res;
	}
	
	@Override
	public int CheckWinnerMove(boolean isPassMove, int tableChangeIndex)
	{			
		return GetTableWin(tableChangeIndex);
	}

	/**
	 * Starts from the first card and keeps the first card that beats the running best, so it needs
	 * at least one card on the table.
	 */
	public int getTableWinCard()
	{
		int index = 0;
		Card maxCard = _cards.get(index);									
			
		for (int i = 1; i < getNumCards(); i++)
		{
			if(CardWin(_cards.get(i), maxCard))
			{
				index = i;
				maxCard = _cards.get(i);
			}
		}
		return index;
	}

	public void setTrumpSuit(int trumpSuit)
	{
		_trumpSuit = trumpSuit;	
	}

}
