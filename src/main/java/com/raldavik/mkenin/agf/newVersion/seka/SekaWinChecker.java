/*
 * Scores each player's cards and splits a round's bets among the best hands as layered side pots.
 * getRoundResult reads bets, bank and per-player points from the SekaGameBoard, scores hands
 * through calcCardsPoints and getCardsPoints, then divides each bet level among the highest
 * scorers of the players who reached it. A hand scores the better of a same-power bonus and its
 * best single-suit sum, with optional joker and two-ace rules from SekaAgreed. All methods are
 * static and keep no state between calls.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.SekaAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;

public class SekaWinChecker implements Serializable {
    /**
     * Indexed by Card.getPower(): power 0 scores 11, powers 1 to 4 score 10, then 9 down to 6 for
     * powers 5 to 8.
     */
    private static int[] cardPoints = {
            11,
            10,
            10,
            10,
            10,
            9,
            8,
            7,
            6,
    };

    public enum RESULT_CODE {
        OVER,                                  //выигрыш достался одному игроку
        SVARA                                  //выигрыш разделён между несколькими игроками
    }

    /**
     * Orders players by ascending round bet.
     */
    public static int compareByBet(int[] roundBets, Integer index1, Integer index2) {
        return Integer.compare(roundBets[index1], roundBets[index2]);
    }

    /**
     * A player with negative board points gets -1, below any sum built from cardPoints, so they
     * lose any bet level where such a hand competes.
     */
    private static int[] calcCardsPoints(SekaGameBoard board) {

        int[] result = new int[board.getNumPlayers()];

        for (int index = 0; index < board.getNumPlayers(); index++) {
            if (board.getPoints(index) < 0) {
                result[index] = -1;
            } else {
                result[index] = getCardsPoints(((SekaPlayerPlace) board._place[index])._pack, board._sekaAgreed);
            }
        }
        return result;
    }

    /**
     * Returns the power of the first card that is not the joker (power 8, suit 0, when
     * agreed.joker is set); if every card is the joker, this is 8.
     */
    private static int getCardEqualsPower(CardPack pack, SekaAgreed agreed) {
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if (!agreed.joker || card.getPower() != 8 || card.getSuit() != 0) {
                return card.getPower();
            }
        }
        return pack.getCard(0).getPower();
    }

    /**
     * Example: ace and power-5 card of suit 1 plus a power-3 card of suit 2 give 11+9=20 for suit
     * 1 and 10 for suit 2, so 20; three power-2 cards give 10*3=30 instead.
     */
    public static int getCardsPoints(CardPack pack, SekaAgreed agreed) {
        if (pack.getNumCards() == 0) {
            return 0;
        }

        if (isAllCardsEquals(pack, agreed)) {
            int power = getCardEqualsPower(pack, agreed);
            // Equal power-8 cards, including a lone joker, score agreed.threeSix rather than 6 per
            // card.
            if (power == 8) {
                return agreed.threeSix;
            }
            return cardPoints[power] * pack.getNumCards();
        }

        int result = 0;

        // Tries suits 0 to 3; the joker adds 11 to every suit's sum.
        for (int index = 0; index < 4; index++) {
            int point = getCardsPoints(pack, index, agreed);
            if (point > result) {
                result = point;
            }
        }

        int numAces = getNumAces(pack, agreed);

        // Exactly two aces, with the joker counted as one, may raise the score to agreed.twoAces.
        if (numAces == 2) {
            if (agreed.twoAces > result) {
                result = agreed.twoAces;
            }
        }
        return result;
    }

    private static int getNumAces(CardPack pack, SekaAgreed agreed) {
        int count = 0;
        for (int index = 0; index < pack.getNumCards(); index++) {
            Card card = pack.getCard(index);
            if (agreed.joker && card.getPower() == 8 && card.getSuit() == 0) {
                count++;
            }

            if (card.getPower() == 0) {
                count++;
            }
        }
        return count;
    }

    public static RoundResult getRoundResult(SekaGameBoard board) {

        RoundResult result = new RoundResult();
        result.payouts = new Array<PlayerPayout>();
        int numPlayers = board.getNumPlayers();

        int[] powers = calcCardsPoints(board);
        int[] originalBets = new int[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            originalBets[i] = board.getRoundBet(i);
        }

        Array<Integer> bettingPlayers = new Array<Integer>();
        for (int i = 0; i < numPlayers; i++) {
            if (originalBets[i] > 0) {
                bettingPlayers.add(i);
            }
        }

        // With no bets there is nothing to split: OVER, no payouts, and the whole bank stays.
        if (bettingPlayers.size == 0) {
            result.result = SekaWinChecker.RESULT_CODE.OVER;
            result.bank = board.getBank();
            return result;
        }
        // Ascending order makes each distinct bet a layer that every later, higher-betting player
        // also covered.
        bettingPlayers.sort((first, second) -> compareByBet(originalBets, first, second));

        int potentialWin[] = new int[numPlayers];
        boolean[] countedWinner = new boolean[numPlayers];
        int lastBet = 0;

        int index = 0;
        while (index < bettingPlayers.size) {
            int sideBet = originalBets[bettingPlayers.get(index)];
            int maxIndex = index;

            // Ищем всех, кто сделал одинаковую ставку (sideBet)
            while (maxIndex < bettingPlayers.size &&
                    originalBets[bettingPlayers.get(maxIndex)] == sideBet) {
                maxIndex++;
            }

            Array<Integer> playersOfBet = new Array<Integer>();
            // Includes every player from this level on, since players who bet more also paid into
            // this layer.
            for (int i = index; i < bettingPlayers.size; i++) {
                playersOfBet.add(bettingPlayers.get(i));
            }

            // Размер банка для всех, кто сделал эту ставку
            int pot = (sideBet - lastBet) * playersOfBet.size;

            // Обновляем lastBet для следующего шага
            lastBet = sideBet;

            // Находим победителей
            int bestPower = -1;
            for (Integer playerIndex : playersOfBet) {
                int p = powers[playerIndex];
                if (p > bestPower) {
                    bestPower = p;
                }
            }

            Array<Integer> winners = new Array<Integer>();
            for (Integer playerIndex : playersOfBet) {
                if (powers[playerIndex] == bestPower) {
                    winners.add(playerIndex);
                }
            }

            // Делим банк между победителями, остаток получают первые по порядку
            int winCount = winners.size;
            // Example: pot 31 over two winners gives share 15, remainder 1, so the first winner
            // gets 16 and the second 15.
            int share = pot / winCount;
            int remainder = pot % winCount;

            int i = 0;
            for (Integer playerIndex : winners) {
                int boost = (i < remainder) ? 1 : 0;
                potentialWin[playerIndex] += share + boost;
                // A layer held by a single player only returns that player's own excess bet, so it
                // does not count as a win unless it is the first layer.
                if (index == 0 || playersOfBet.size > 1) {
                    countedWinner[playerIndex] = true;
                }
                i++;
            }
            index = maxIndex;
        }

        // count win players
        int winCount = 0;
        for (int i = 0; i < numPlayers; i++) {
            if (countedWinner[i]) {
                winCount++;
            }
        }

        // At least one player is always counted because the first layer marks its winners.
        result.result = winCount == 1 ? SekaWinChecker.RESULT_CODE.OVER : SekaWinChecker.RESULT_CODE.SVARA;

        for (int i = 0; i < numPlayers; i++) {
            if (potentialWin[i] > 0) {
                PlayerPayout payout = new PlayerPayout();
                payout.playerIndex = i;
                payout.amount = potentialWin[i];
                result.payouts.add(payout);
            }
        }

        int winSum = 0;
        for (PlayerPayout payout : result.payouts) {
            winSum += payout.amount;
        }
        // The bank keeps whatever the payouts did not take.
        result.bank = board.getBank() - winSum;

        return result;
    }

    /**
     * Needs at least one card; a leading joker is skipped and the second card sets the power, and
     * jokers later in the pack match any power.
     */
    private static boolean isAllCardsEquals(CardPack pack, SekaAgreed agreed) {
        int posDefault = 1;
        int powerCompare = pack.getCard(0).getPower();
        if (agreed.joker && pack.getCard(0).getPower() == 8 && pack.getCard(0).getSuit() == 0) {
            if (pack.getNumCards() == 1) {
                return true;
            }
            powerCompare = pack.getCard(1).getPower();
            posDefault = 2;
        }

        for (int index = posDefault; index < pack.getNumCards(); index++) {
            Card card = pack.getCard(index);
            if (card.getPower() != powerCompare && (!agreed.joker || card.getPower() != 8 || card.getSuit() != 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums cardPoints for the cards of one suit, adding 11 for the joker whatever its suit.
     */
    private static int getCardsPoints(CardPack pack, int suit, SekaAgreed agreed) {
        int result = 0;

        for (int index = 0; index < pack.getNumCards(); index++) {
            Card card = pack.getCard(index);

            if (agreed.joker && card.getPower() == 8 && card.getSuit() == 0) {
                result += 11;
            } else if (card.getSuit() == suit) {
                result += cardPoints[card.getPower()];
            }
        }
        return result;
    }
}
