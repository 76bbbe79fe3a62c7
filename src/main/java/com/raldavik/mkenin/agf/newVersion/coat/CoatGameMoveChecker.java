/*
 * Decides which card takes a trick and whether a card may be played. Within one suit the lower
 * rating wins, and a trump beats any card of another suit; isCanMove makes a player follow the
 * lead suit, trump when void, and play anything only when holding neither.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class CoatGameMoveChecker extends BaseGameMoveChecker
    {
        private boolean                 _g2x2;


       /**
        * Ratings indexed by power, lower being stronger: power 0 first, then power 4, then powers
        * 1, 2 and 3, and power 5 last, the same order as the card point values.
        */
       private final int[] _cardPowersRating = {0,2,3,4,1,5};
       /**
        * Returns the index on the table of the winning card, not the seat; a later card replaces
        * the current best only if it beats it.
        */
       public int getTableWinCard(CardPack table, int trumpSuit)
       {
           int winner = 0;
           Card winCard = table.getCard(0);
           for (int i = 1; i < table.getNumCards(); i++)
           {
               if (CardWin(table.getCard(i), winCard, trumpSuit))
               {
                   winCard = table.getCard(i);
                   winner = i;
               }
           }
           return winner;
       }

    private int GetCardRating(Card card, int trumpSuit)
   {
       return _cardPowersRating[card.getPower()];
   }
    private boolean IsFindPlayerPackSuit(CardPack playerPack, int suit)
    {
        for (int i = 0; i < playerPack.getNumCards(); i++)
            if (playerPack.getCard(i).getSuit() == suit)
               return true;
        return false;
    }

   /**
    * An equal rating never wins, and a card of another suit wins only when it is a trump.
    */
   public boolean CardWin(Card card, Card checkCard, int gameTrumpSuit)
   {
       boolean result = false;
       if (card.getSuit() == checkCard.getSuit())
       {
           if (GetCardRating(card, gameTrumpSuit) < GetCardRating(checkCard, gameTrumpSuit))
               result = true;
       }
       else if (card.getSuit() == gameTrumpSuit)
           result = true;
       return result;
   }

    @Override
    public boolean isCanMove(int suit, int power, CardPack playerPack, CardPack table, int trumpSuit)
    {
        // Leading onto an empty table allows any card.
        if (table.getNumCards () == 0)
            return true;

        Card firstCard = table.getCard(0);
        if (firstCard.getSuit() == suit)
            return true;

        // Holding the lead suit forbids every other suit, including trump.
        if (IsFindPlayerPackSuit(playerPack, firstCard.getSuit()))
            return false;

        if (suit == trumpSuit)  //если есть любые козыри, то можно бить твоими козырями
            return true;
        if (!IsFindPlayerPackSuit(playerPack, trumpSuit))
            return true;        //если нет ни оной твоей карты и козырей, то все верно
        return false;
    }
}
