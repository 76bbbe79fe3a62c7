/*
 * Decides which player, if any, holds the winning special hand in a Bura game. FindCombination
 * classifies one player's cards by trump count, then by the optional same-suit and three-ace
 * rules. findBestCombination scores every player, then walks them in a cycle from firstPlayer,
 * skipping anyone with 12 or more points, and keeps the strongest combination, with earlier
 * players winning ties.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;

public class BuraBestCombinationFinder {
    /**
     * Declaration order is the strength order, since findBestCombination compares ordinals: MOSCOW
     * beats BURA, which beats MOLODKA.
     */
    public enum COMB_TYPE implements Serializable {
        NONE,
        MOLODKA,
        BURA,
        MOSCOW
    }
    private BuraBestCombinationFinder()
    {
    }

    private static BestCombination FindCombination(int nPlayer, BuraGameBoard gameBoard)
    {
        BestCombination ret = new BestCombination(nPlayer, COMB_TYPE.NONE);
        CardPack cards = gameBoard.getPlayerPack(nPlayer);
        // Exactly three trump cards give BURA, which is checked first; only without it are the
        // optional MOLODKA and MOSCOW rules tried.
        if (GetNumSuit(cards,gameBoard.getTrumpSuit()) == 3 )
        {
            ret.combType = COMB_TYPE.BURA;
        }
        else if ( gameBoard._buraAgreed.buraCombMolodka ) {
            for (int suit = 0; suit < 4; suit++) {
                if ( suit != gameBoard.getTrumpSuit() )
                {
                    if ( GetNumSuit(cards,suit) == 3 ) {
                        ret.combType = COMB_TYPE.MOLODKA;
                        break;
                    }
                }
            }
        }
        if (ret.combType == COMB_TYPE.NONE && gameBoard._buraAgreed.buraCombMoscow )
        {
            // Three aces qualify if findCard locates the trump suit with value 0 in the pack, or
            // if the rule does not require trump.
            if ( GetNumAces(cards) == 3 && ( cards.findCard(gameBoard.getTrumpSuit(), 0) || !gameBoard._buraAgreed.buraMoscowWithTrump ) )
            {
                ret.combType = COMB_TYPE.MOSCOW;
            }
        }
        return ret;
    }

    static int GetNumAces(CardPack checkPack)
    {
        int cnt = 0;
        for (int i = 0; i < checkPack.getNumCards(); i++) {
            // Power 0 is what this count treats as an ace.
            if (checkPack.getCard(i).getPower() == 0)
                cnt++;
        }
        return cnt;
    }

    static int GetNumSuit(CardPack checkPack, int suit)
    {
        int cnt = 0;
        for (int i = 0; i < checkPack.getNumCards(); i++) {
            if (checkPack.getCard(i).getSuit() == suit)
                cnt++;
        }
        return cnt;
    }

    public static BestCombination findBestCombination( BuraGameBoard gameboard, int firstPlayer )
    {
        BestCombination[] combinations = new BestCombination[gameboard.getNumPlayers()];
        int numPlayerWithCombinations = 0;
        for (int i = 0; i < gameboard.getNumPlayers(); i++) {
            combinations[i] = FindCombination(i, gameboard );
            if ( combinations[i].combType != COMB_TYPE.NONE )
                 numPlayerWithCombinations++;
        }

        int bestWinner = -1;
        int numBura = 0;
        BestCombination bestCombination = null;
        // Exactly getNumPlayers steps wrap firstPlayer around once; e.g. with 3 players and
        // firstPlayer 2 the order is 2, 0, 1.
        for (int numTry = 0; numTry < gameboard.getNumPlayers(); numTry++) {
            if ( gameboard.getPoints( firstPlayer ) < 12 ) {  // проверка на то что игроку не надо больше очкоо
                BestCombination combination = combinations[firstPlayer];
                if (combination.combType != COMB_TYPE.NONE ) {
                    if (combination.combType == COMB_TYPE.BURA)
                        numBura++;

                    if ( bestWinner < 0 )
                    {
                        bestWinner = firstPlayer;
                        bestCombination = combination;
                    }
                    else
                    {
                        // Only a strictly greater combination replaces the current one, so on a
                        // tie the player reached first from firstPlayer keeps the win.
                        if ( combination.combType.ordinal() > bestCombination.combType.ordinal()) {
                            bestCombination = combinations[firstPlayer];
                            bestWinner = firstPlayer;
                        }
                    }
                }
            }
            firstPlayer++;
            if ( firstPlayer >= gameboard.getNumPlayers())
                firstPlayer = 0;
        }
        if ( bestWinner >= 0 ) {
            // With fewer than two BURA hands among eligible players the count is 1; with two or
            // more it is the count from the first loop, which also includes players skipped for
            // points.
            if ( numBura < 2 )
                bestCombination._numPlayersHaveCombinations = 1;
            else
                bestCombination._numPlayersHaveCombinations = numPlayerWithCombinations;
            return bestCombination;
        }
        // Null when no eligible player holds a combination.
        return null;
    }

    public static class BestCombination
    {
        public int nPlayer = -1;
        public BuraBestCombinationFinder.COMB_TYPE combType;
        /**
         * findBestCombination fills this only on the combination it returns.
         */
        public int _numPlayersHaveCombinations;

        public BestCombination( int player, BuraBestCombinationFinder.COMB_TYPE combType  )
        {
            nPlayer = player;
            this.combType = combType;
            _numPlayersHaveCombinations = 0;
        }
    }

}
