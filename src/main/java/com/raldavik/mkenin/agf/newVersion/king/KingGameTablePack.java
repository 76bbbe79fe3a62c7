/*
 * Decides which card wins the trick on the table. CardWin ranks a pair of cards, getTableWinCard
 * scans the table with it, and GetTableWin shifts the winning index by an offset. _trumpSuit must
 * be set through setTrumpSuit before a winner is asked for.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class KingGameTablePack extends GameTablePack
{
	private int _trumpSuit;

	public KingGameTablePack()
	{

	}
	/**
	 * Shifts the winning card index by lastCardSuit - n + 1 and wraps once into 0..n-1. For
	 * example, with n=4, winner 3 and lastCardSuit 2, the offset is -1 and the result is 2. With
	 * winner 1 and lastCardSuit 2, the result is 0.
	 */
	private int GetTableWin(int lastCardSuit)
	{
		int startIndex=getTableWinCard();
		int tableWinIndex = lastCardSuit - getNumCards()+1;
		if((startIndex+tableWinIndex)>=getNumCards())
		    tableWinIndex = (startIndex+tableWinIndex) - getNumCards();
		else if((startIndex+tableWinIndex)<0)
		    tableWinIndex = (startIndex+tableWinIndex) + getNumCards();
		else
		    tableWinIndex = (startIndex+tableWinIndex);
		return tableWinIndex;
	}

	/**
	 * Within a suit, the smaller power value wins. Across suits, card1 wins only when it is the
	 * trump.
	 */
	public boolean CardWin(Card card1,Card card2)
	{
	    if(card1.getSuit()==card2.getSuit())
		{
		    return (card1.getPower()<card2.getPower());
		}
		return (card1.getSuit()==_trumpSuit);
	}

	@Override
	public int CheckWinnerMove(boolean isFinished,int lastCardSuit) {
	    return GetTableWin(lastCardSuit);
	}

	public int getTableWinCard()
	{
		int index=0;
	    Card card=_cards.get(0);
	    // The earliest card keeps the lead unless a later card beats the current best.
	    for (int i=1;i<getNumCards();i++)
	    {
	    	if(CardWin(_cards.get(i),card))
			{
				card=_cards.get(i);
				index=i;
			}
		}
		return index;
	}

	/**
	 * @param _trumpSuit the _trumpSuit to set
	 */
	public void setTrumpSuit(int _trumpSuit)
	{
		this._trumpSuit = _trumpSuit;
	}
}
