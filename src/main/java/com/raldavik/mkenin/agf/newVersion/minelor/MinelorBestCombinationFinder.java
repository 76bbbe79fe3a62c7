/*
 * Detects special hands in Minelor. FindCombination classifies one player's pack in a fixed
 * priority order. Every type except BURA also needs its own flag in _minelorAgreed.
 * findBestCombination classifies every player first. Then, if combinations are enabled, it visits
 * the players in a circle from nPlayerBegin, skips anyone with 12 or more points, and keeps the
 * highest-ordinal combination; it returns null when nothing is kept.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;

public class MinelorBestCombinationFinder {
    /**
     * Declaration order is the ranking: findBestCombination compares ordinals, so reordering these
     * constants changes which player wins.
     */
    public static enum COMB_TYPE implements Serializable {
        NONE,
        MOSCOW,
        MOLODKA,
        ENDS4, // 4 угла
        BURA,
        GOLD_MOSCOW;
    }

    public static class BestCombination{
        public BestCombination(int nPlayer, COMB_TYPE combType)
        {
            this.nPlayer = nPlayer;
            this.combType = combType;
            numCombinationsHavePlayers = 0;
        }
        public int nPlayer;
        public COMB_TYPE combType;
        public int numCombinationsHavePlayers;
    }

    private MinelorBestCombinationFinder()
    {
    }

    private static BestCombination FindCombination(int nPlayer, MinelorGameBoard minelorGameBoard)
    {
        BestCombination resCombination = new BestCombination(nPlayer, COMB_TYPE.NONE);
        CardPack cards = minelorGameBoard.getPlayerPack(nPlayer);
        // Counts power-0 cards of any suit, so four of them rank above every other check.
        if (GetNumPower(cards, 0) == 4 && minelorGameBoard._minelorAgreed.minelorCombGoldMoscow){
            resCombination.combType = COMB_TYPE.GOLD_MOSCOW;
        }
        else
        if (GetNumSuit(cards, minelorGameBoard.getTrumpSuit()) == 4){
            resCombination.combType = COMB_TYPE.BURA;
        }
        else if (GetNumPower(cards, 0 ) + GetNumPower(cards, 4 ) == 4 && minelorGameBoard._minelorAgreed.minelorComb4ends && (cards.findCard(minelorGameBoard.getTrumpSuit(), 0 ) || cards.findCard(minelorGameBoard.getTrumpSuit(), 4 ))){
            resCombination.combType = COMB_TYPE.ENDS4;
        }
        else if (minelorGameBoard._minelorAgreed.minelorCombMolodka) {
            // Four cards of any single non-trump suit.
            for (int i = 0; i < 4; i++) {
                if (i != minelorGameBoard.getTrumpSuit() && GetNumSuit(cards, i) == 4) {
                    resCombination.combType = COMB_TYPE.MOLODKA;
                    break;
                }
            }
        }
        // Checked only when nothing else matched: three power-0 cards, one of which is the trump.
        if (resCombination.combType == COMB_TYPE.NONE && GetNumPower(cards, 0) == 3 && cards.findCard(minelorGameBoard.getTrumpSuit(), 0) && minelorGameBoard._minelorAgreed.minelorCombMoscow) {
            resCombination.combType = COMB_TYPE.MOSCOW;
        }
        return resCombination;
    }

    static int GetNumPower(CardPack cards, int power)
    {
        int resNum = 0;
        for (int i = 0; i < cards.getNumCards(); i++) {
            if (cards.getCard(i).getPower() == power) {
                resNum++;
            }
        }
        return resNum;
    }

    static int GetNumSuit(CardPack cards, int suit)
    {
        int resNum = 0;
        for (int i = 0; i < cards.getNumCards(); i++) {
            if (cards.getCard(i).getSuit() == suit) {
                resNum++;
            }
        }
        return resNum;
    }

    public static BestCombination findBestCombination(MinelorGameBoard minelorGameBoard, int nPlayerBegin)
    {
        BestCombination best = null;
        int bestPlayer = -1;
        // Составим массив игроков с комбинациями
        BestCombination[] combPlayers = new BestCombination[minelorGameBoard.getNumPlayers()];
        // Counts every hand with a combination, including players later passed over for points or
        // when minelorCombinations is off.
        int numCombinationsHavePlayers = 0;
        for (int i = 0; i < minelorGameBoard.getNumPlayers(); i++) {
            combPlayers[i] = FindCombination(i, minelorGameBoard);
            if (combPlayers[i].combType != COMB_TYPE.NONE) {
                numCombinationsHavePlayers++;
            }
        }
        if (minelorGameBoard._minelorAgreed.minelorCombinations) {
            for (int i = 0; i < minelorGameBoard.getNumPlayers(); i++) {
                // Visits seats in a circle: with 3 players and nPlayerBegin 2, the order is 2, 0,
                // 1.
                if (minelorGameBoard.getPoints(nPlayerBegin ) < 12) {
                    BestCombination curComb = combPlayers[nPlayerBegin];
                    if (curComb.combType != COMB_TYPE.NONE) {
                        if (best == null) {
                            best = curComb;
                            bestPlayer = nPlayerBegin;
                        } else if (curComb.combType.ordinal() > best.combType.ordinal()) {
                            bestPlayer = nPlayerBegin;
                            best = combPlayers[nPlayerBegin];
                        }
                    }
                }
                nPlayerBegin++;
                if (nPlayerBegin >= minelorGameBoard.getNumPlayers()) nPlayerBegin = 0;
            }
        }
        if (bestPlayer >= 0){
            // Written onto the BestCombination built by FindCombination during this call.
            best.numCombinationsHavePlayers = numCombinationsHavePlayers;
            return best;
        }
        return null;
    }
}
