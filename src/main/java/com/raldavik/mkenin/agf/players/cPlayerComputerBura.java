/*
 * Plays a computer seat in Bura against cBuraScreen state. Attack first returns 100 when seen
 * points pass a mindLevel threshold. Otherwise it leads a combination, answers an open trick
 * through Defense, or leads through AttackBest. Defense beats every attack card with the
 * lowest-rated winning cards only after a dry run on a copy succeeds; otherwise it discards cards
 * picked by GetMinCard. Ratings come from game.GetCardRating and trumps from game.trumpSuit.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;

public class cPlayerComputerBura extends cPlayer {
    public int mindLevel;
    cBuraScreen game;

    public cPlayerComputerBura(cCardPack _pack, cBuraScreen _game) {
        super(_pack);
        game = _game;
        mindLevel = game.gdxGame.curGameSettings.compLevel;
    }

    void AttackCombination(cBuraScreen.combType comb) {
        int attackNum = pack.numCards;
        for (int i = 0; i < attackNum; i++) {
            game.tablePack.AddCard(pack.TakeLastCard());
        }
    }


    public int Attack() {
        // The thresholds, shared with the lead below, depend on level. Below 1 it needs seePoints
        // over 45, and level 1 over 35. Higher levels need over 25 with roundPoints over 29, or
        // over 28 with roundPoints over 30.
        if (game.waitDobor) {
            if (mindLevel < 1) {
                if (game.seePoints[game.playerHand] > 45)
                    return 100;
            } else
            if (mindLevel == 1) {
                if (game.seePoints[game.playerHand] > 35)
                    return 100;
            } else {
                if (game.seePoints[game.playerHand] > 25 && game.roundPoints[game.playerHand] > 29)
                    return 100;
                if (game.seePoints[game.playerHand] > 28 && game.roundPoints[game.playerHand] > 30)
                    return 100;
            }
            return 1;

        } else {
            if (pack.numCards == 0)
                return 0;
            // On an empty table with combinationMove set, the whole hand goes down, taken from the
            // end.
            if (game.tablePack.numCards == 0 && game.combinationMove) {
                AttackCombination(game.playerComb[game.playerHand]);
                return 1;
            }
            if (game.tblPack.numCardLines > 0) {
                return Defense();
            }
            if (mindLevel < 1) {
                if (game.seePoints[game.playerHand] > 45)
                    return 100;
                // Below level 1 the lead is simply the last card in hand.
                game.tablePack.AddCard(pack.TakeLastCard());
            } else {
                if (mindLevel == 1) {
                    if (game.seePoints[game.playerHand] > 35)
                        return 100;
                } else {
                    if (game.seePoints[game.playerHand] > 25 && game.roundPoints[game.playerHand] > 29)
                        return 100;
                    if (game.seePoints[game.playerHand] > 28 && game.roundPoints[game.playerHand] > 30)
                        return 100;
                }
                AttackBest();
            }
            game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
            return 1;
        }
    }

    public int Defense() {
        boolean tryBeat = true;

        // Applies in 2x2 play with the stock empty and three lines out. The partner sits two seats
        // on (seat 3 maps to 1); if the partner wins the trick and the hand holds any trump, the
        // seat does not try to beat.
        if (game.g2x2 && game.mainPack.numCards == 0 && game.tblPack.numCardLines == 3 &&
                (game.playerHand + 2 >= 4 ? (game.playerHand + 2 - 4) : game.playerHand + 2) == game.tblPack.winHand) {
            // partner is winning the trick: keep trumps
            for (int i = 0; i < pack.numCards; i++) {
                if (pack.cards[i].GetSuit() == game.trumpSuit) {
                    tryBeat = false;
                    break;
                }
            }
        }

        // A level below 0 never beats, level 0 skips beating one time in 4, and higher levels beat
        // whenever tryBeat holds.
        boolean beat = (mindLevel < 0 || (GdxGame.rand.nextInt(4) == 0 && mindLevel < 1)) ? false : tryBeat;
        if (!beat || !TryDefense()) {
            // Discards the first line's card count minus tblPack.numCards, each card picked by
            // GetMinCard; for example 3 attack cards and 0 gives 3.
            int numCards2Take = game.tblPack.cardLines[0].numCards - game.tblPack.numCards;
            for (int i = 0; i < numCards2Take; i++) {
                cCard minCard = GetMinCard();
                game.tablePack.AddCard(pack.TakeCard(minCard.GetSuit(), minCard.GetPower()));

            }
            game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        }
        return 1;
    }

    boolean TryDefense() {
        boolean retVal = true;
        // The dry run on a copy means no card leaves the hand unless every attack card can be
        // beaten.
        if (CheckCanDefense()) {
            for (int i = 0; i < game.tblPack.cardLines[0].numCards; i++) {
                cCard attackCard = game.tblPack.cardLines[0].cards[i];
                cCard defCard = GetMinDefCard(attackCard, pack.cards, pack.numCards);
                if (defCard != null) {
                    pack.TakeCard(defCard.GetSuit(), defCard.GetPower());
                    game.tablePack.AddCard(defCard);
                } else
                    return false;
            }
        } else
            return false;

        return retVal;
    }

    boolean CheckCanDefense() {
        int numCards = pack.numCards;
        cCard[] cardsPack = new cCard[numCards];
        System.arraycopy(pack.cards, 0, cardsPack, 0, pack.numCards);

        for (int i = 0; i < game.tblPack.cardLines[0].numCards; i++) {
            cCard attackCard = game.tblPack.cardLines[0].cards[i];
            cCard defCard = GetMinDefCard(attackCard, cardsPack, numCards);
            if (defCard == null)
                return false;
            // Swap-removes the used card from the copy so one card cannot beat two attack cards.
            for (int j = 0; j < numCards; j++) {
                if (cardsPack[j] == defCard) {
                    numCards--;
                    cardsPack[j] = cardsPack[numCards];
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Among cards that CardWin over the attack card, returns the one with the lowest
     * GetCardRating, the earliest on ties, or null if none wins.
     */
    cCard GetMinDefCard(cCard attackCard, cCard[] _cardsPack, int numCards) {
        int numDefCards = 0;
        cCard[] defCards = new cCard[numCards];
        for (int i = 0; i < numCards; i++) {
            cCard curCard = _cardsPack[i];
            if (game.CardWin(curCard, attackCard)) {
                defCards[numDefCards++] = curCard;
            }
        }
        if (numDefCards == 0)
            return null;
        int[] defCardPower = new int[numDefCards];
        CalcDefensePower(defCards, defCardPower);
        int index = 0;
        int min = defCardPower[0];
        for (int i = 0; i < numDefCards; i++) {
            if (defCardPower[i] < min) {
                min = defCardPower[i];
                index = i;
            }
        }

        return defCards[index];
    }

    void CalcDefensePower(cCard[] cards, int[] defCardPower) {
        for (int i = 0; i < defCardPower.length; i++) {
            defCardPower[i] = game.GetCardRating(cards[i]);
        }
    }

    float GetSuitRating(int suit) {
        float rating = 0f;
        int numCards = 0;
        for (int j = 0; j < pack.numCards; j++) {
            if (pack.cards[j].GetSuit() == suit) {
                numCards++;
                rating += game.GetCardRating(pack.cards[j]);
            }
        }
        // A suit with no cards gives 0f / 0, which is NaN; NaN compares false, so such a suit
        // never wins a rating tie in AttackBest.
        return rating / numCards;
    }

    int GetNumSuits(cCardPack p, int suit) {
        int numSuitCards = 0;
        for (int i = 0; i < p.numCards; i++) {
            if (p.cards[i].GetSuit() == suit)
                numSuitCards++;
        }
        return numSuitCards;
    }

    void AttackBest() {
        int minSuit = -1;
        float minRating = -1;
        int minCards = 0;
        for (int i = 0; i < 4; i++) {
            int numCards = GetNumSuits(pack, i);
            float rating = GetSuitRating(i);
            // Picks the suit with the most cards and breaks ties by lower average rating; suit 0
            // is taken first unconditionally.
            if (minSuit < 0 || numCards > minCards || (numCards == minCards && rating < minRating)) {
                minSuit = i;
                minCards = numCards;
                minRating = rating;
            }
        }
        // A best count of 1 means each suit holds at most one card, so a single GetMinCard card is
        // led; otherwise every card of that suit is led, walking down from the last index.
        if (minCards == 1) {
            cCard minCard = GetMinCard();
            game.tablePack.AddCard(pack.TakeCard(minCard.GetSuit(), minCard.GetPower()));
        } else {
            for (int i = pack.numCards - 1; i >= 0; i--) {
                if (pack.cards[i].GetSuit() == minSuit)
                    game.tablePack.AddCard(pack.TakeCard(i));
            }
        }
    }

    cCard GetMinCard() {
        cCard minCard = null;
        int minMem = -1;
        for (int i = 0; i < pack.numCards; i++) {
            cCard curCard = pack.cards[i];
            // The lowest score wins, so the highest GetCardRating is picked. The +15 keeps a trump
            // behind a non-trump unless its rating is more than 15 higher; for example, a
            // non-trump rated 2 scores 8 and a trump rated 10 scores 15.
            int curMem = 10 - game.GetCardRating(curCard);
            if (curCard.GetSuit() == game.trumpSuit)
                curMem += 15;
            if (curMem < minMem || minCard == null) {
                minCard = curCard;
                minMem = curMem;
            }
        }
        return minCard;
    }
}
