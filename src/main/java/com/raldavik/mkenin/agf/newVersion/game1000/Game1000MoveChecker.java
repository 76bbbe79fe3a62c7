/*
 * Decides whether a card may be played on the current trick. It applies follow-suit and trump
 * rules, plus a restriction on leading a trump. In the seven-argument check, heroIndex is compared
 * with suits, so it carries the played card's suit.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class Game1000MoveChecker extends BaseGameMoveChecker
{
	static final long serialVersionUID = -888999589091910666L;

    private boolean hasNonTrump( CardPack hand, int trumpSuit )
    {
        for( int card = 0; card < hand.getNumCards(); ++card )
            if( hand.getCard( card ).getSuit() != trumpSuit )
                return true;
        return false;
    }

    private boolean hasSuit( CardPack hand, int suit )
    {
        for( int card = 0; card < hand.getNumCards(); ++card )
            if( hand.getCard( card ).getSuit() == suit )
                return true;
        return false;
    }

	@Override
	public boolean isCanMove( int hand, int cardIndex, CardPack table, CardPack playerCards, int suit )
	{ return isCanMove(hand, cardIndex, table, playerCards, suit, -1, -1 ); }

    public boolean isCanMove(int heroIndex, int cardIndex, CardPack heroPlayer, CardPack table, int trumpSuit, int heroAge, int tableAge )
    {
        // A lead is allowed unless a trump is set, the card is a trump, tableAge is non-negative
        // and differs from heroAge, and the hand still holds a non-trump.
        if( table.getNumCards() == 0 )
            return trumpSuit < 0 || heroIndex != trumpSuit || tableAge < 0 || heroAge == tableAge || !hasNonTrump( heroPlayer, trumpSuit );
        int tableSuit = table.getCard(0).getSuit();
        // Following: the lead suit is always allowed; holding the lead suit forbids anything else;
        // otherwise a held trump must be played unless no trump is set.
        if( heroIndex == tableSuit )
            return true;
        if( hasSuit( heroPlayer, tableSuit ) )
            return false;
        return heroIndex == trumpSuit || trumpSuit < 0 || !hasSuit( heroPlayer, trumpSuit );

    }


}
