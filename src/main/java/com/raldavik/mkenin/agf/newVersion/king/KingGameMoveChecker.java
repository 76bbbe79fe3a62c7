/*
 * Checks whether a move is legal in a King round, using the hand, round type, trump-setting value
 * and agreement that setMoveParam stores. setMoveParam must run before isCanMove: isCanMove reads
 * roundType, and in HVAL rounds it also reads kingAgreed. An empty table applies restrictions on
 * leading a trick. Otherwise the first table card sets the suit to follow, with the trump passed
 * in as the fallback.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class KingGameMoveChecker extends BaseGameMoveChecker
{
	/**
	 * Decides which leading and following restrictions isCanMove applies.
	 */
	private KingRoundsManager.ROUND_TYPE roundType;
	/**
	 * Filled from setMoveParam's playerHand. Only the HVAL lead check reads it, because
	 * isCanMove's parameter of the same name hides it everywhere else.
	 */
	private int plSetTrumpSuit;
	private KingAgreed kingAgreed;
	private int hand;
	/**
	 * Scans suits 0 to 3 and skips trmp. For example, with trmp=3 and cards only in suit 3 it
	 * returns false.
	 */
	private boolean isFindPlayerPackAnotherSuit(CardPack pl,int trmp)
	{
		for(int i=0;i<4;i++)
		{
			if(i==trmp)
				continue;
			if(pl.getNumCardsBySuit(i)>0)
				return true;
		}
		return false;
	}
	private boolean isFindPlayerPackSuit(CardPack pl,int trmp)
	{
		if(pl.getNumCardsBySuit(trmp)>0)
			return true;
		return false;
	}

	@Override
	public boolean isCanMove(int playerID, int numPlayers, CardPack playerPack, CardPack tablePack, int plSetTrumpSuit) {
	    // No cards on the table means this move leads the trick.
	    if(tablePack.getNumCards()==0)
		{//первый ход логика
			if(roundType==KingRoundsManager.ROUND_TYPE.NOT_TAKE_HEARTS || roundType==KingRoundsManager.ROUND_TYPE.TAKE_HEARTS
					|| roundType==KingRoundsManager.ROUND_TYPE.TAKE_KING || roundType==KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING
					|| roundType==KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL || roundType==KingRoundsManager.ROUND_TYPE.TAKE_ALL)
			{//first move Piki
				if(playerID==3)//piki
				{
					return !isFindPlayerPackAnotherSuit(playerPack, playerID);
				}
			}else if(roundType==KingRoundsManager.ROUND_TYPE.HVAL && kingAgreed.kingMoveEnemyTrump)
			{
				// Compares hand with the stored field but playerID with the parameter. When both
				// conditions hold, the lead is allowed only if no other suit is held.
				if(hand!=this.plSetTrumpSuit && playerID==plSetTrumpSuit)
				{
					return !isFindPlayerPackAnotherSuit(playerPack, playerID);
				}
			}
		    return true;
		}
		Card firstCard=tablePack.getCard(0);
		if(roundType==KingRoundsManager.ROUND_TYPE.TAKE_KING || roundType==KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING)
		{
			// In king rounds a player who cannot follow is refused if the pack contains card
			// (3,1), unless playerID is 3 and numPlayers is 1. Otherwise the normal rules below
			// apply.
			if(!isFindPlayerPackSuit(playerPack, firstCard.getSuit()))
			{
				if(playerID==3 && numPlayers==1)
					return true;
				if(playerPack.findCard(3,1))
					return false;
			}	
		}
		if(firstCard.getSuit() == playerID)
            return true;
		// With no card of the led suit, the trump must be played if held. A negative
		// plSetTrumpSuit means any card is allowed.
		if(!isFindPlayerPackSuit(playerPack, firstCard.getSuit()))
		{//його немає значить ходи в яку захтчив(в яку захтівся)
			if(plSetTrumpSuit>=0)
			{
				if(playerID==plSetTrumpSuit)
				    return true;
				return !isFindPlayerPackSuit(playerPack, plSetTrumpSuit);
			}
			return true;
		}
		// The player holds the led suit but chose a different one.
		return false;
	}

	/**
	 * Must be called before each use of isCanMove. playerHand is stored as the field
	 * plSetTrumpSuit.
	 */
	public void setMoveParam(int hand , KingRoundsManager.ROUND_TYPE roundType,int playerHand,KingAgreed kingAgreed)
	{
		this.roundType=roundType;
		this.plSetTrumpSuit=playerHand;
		this.kingAgreed=kingAgreed;
		this.hand=hand;
	}
}
