/*
 * Finds marriages in a hand by looking up the king and queen of each suit with CardPack.findCard,
 * using the power numbers defined here. It also detects an ace marriage by counting aces.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;
import java.util.ArrayList;

public class Game1000MarriageFinder implements Serializable
{
    static final long serialVersionUID = -888999589091910555L;

    public static int ACE_POWER = 0, KING_POWER = 1, QUEEN_POWER = 2;

    private boolean hasKing( CardPack hand, int suit )
    { return hand.findCard( suit, KING_POWER ); }

    private boolean hasQueen( CardPack hand, int suit )
    { return hand.findCard( suit, QUEEN_POWER ); }

    public boolean canDeclareMarriage( CardPack hand, int suit )
    { return hasKing(hand, suit) && hasQueen(hand, suit); }

    /**
     * Counts cards of ace power across the whole hand, whatever their suit; four or more make an
     * ace marriage.
     */
    public boolean hasAceMarriage( CardPack hand )
    {
        int acesCount = 0;
        for( int card = 0; card < hand.getNumCards(); ++card )
            if( hand.getCard(card).getPower() == ACE_POWER )
                acesCount++;
        return acesCount >= 4;
    }

    /**
     * Checks suits 0 to 3 in order, so the list is sorted by suit; each new marriage starts
     * undeclared.
     */
    public ArrayList<Game1000Marriage> findMarriages(CardPack hand, int playerIndex )
    {
        ArrayList<Game1000Marriage> marriages = new ArrayList<Game1000Marriage>();
        for( int suit = 0; suit < 4; ++suit )
            if( hasKing(hand, suit) && hasQueen(hand, suit) )
                marriages.add(new Game1000Marriage(suit, playerIndex));
        return marriages;
    }

    /**
     * True if either the king or the queen of the suit is held.
     */
    public boolean hasMarriageHalf( CardPack hand, int suit ) {
        return hasKing(hand, suit) || hasQueen(hand, suit);
    }

}
