/*
 * Picks moves for a computer seat in the 101 game. Attack either answers a suit choice through
 * CheckSuit or plays, from the cards game.CheckPlayerCard accepts, the one CalcCardRate scores
 * highest. With nothing playable it applies the rule of the last table card. Ratings count
 * same-suit cards through GetNumSuits and, at higher mindLevel, adjust them by card power.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;

import java.util.Random;

public class cPlayerComputer101 extends cPlayer {
    /**
     * Hides cPlayer.mindLevel; CalcCardRate reads this copy, which is set from the game's
     * compLevel.
     */
    public int mindLevel;
    c101GameScreen game;

    public cPlayerComputer101(cCardPack _pack, c101GameScreen _game) {
        super(_pack);
        game = _game;
        mindLevel = game.gdxGame.curGameSettings.compLevel;
    }

    public int Attack() {
        if (game.checkSuit) {
            return CheckSuit();
        }
        cCard[] cards2Move = new cCard[pack.numCards];
        int numCardTomove = 0;
        for (int i = 0; i < pack.numCards; i++) {
            cCard checkCard = pack.cards[i];
            if (game.CheckPlayerCard(checkCard)) {
                cards2Move[numCardTomove++] = checkCard;
            }
        }
        if (numCardTomove > 0) {
            Attack(cards2Move, numCardTomove);
            return 1;
        } else {
            // With no playable card, a skipMove rule returns -2 before any draw. Otherwise a rule
            // with needTakeCards above 0 draws game.needTakeCards cards, and the result is -1.
            if (game.dropCard) {
                cCard curCard = game.tablePack.GetLastCard();
                c101GameScreen.cCardRule rule = game.cardRule[curCard.GetSuit()][curCard.GetPower()];
                if (rule != null) {
                    if (rule.skipMove)
                        return -2;
                    if (rule.needTakeCards > 0)
                        game.TakeCard(game.needTakeCards);
                }
            }
            return -1;
        }
    }

    /**
     * Keeps the card with the highest CalcCardRate, the earliest on ties, moves it to the table
     * and sets turned to false.
     */
    void Attack(cCard[] cards, int numCards) {
        cCard minCard = cards[0];
        int minCardRate = CalcCardRate(minCard);
        for (int i = 1; i < numCards; i++) {
            cCard curCard = cards[i];
            int cardRate = CalcCardRate(curCard);
            if (cardRate > minCardRate) {
                minCardRate = cardRate;
                minCard = curCard;
            }
        }
        pack.RemoveCard(minCard);
        game.tablePack.AddCard(minCard);
        minCard.turned = false;
    }

    /**
     * Level 0 rates at random from 0 to 99, and level 1 by the count of same-suit cards other than
     * power 2. Higher levels add power bonuses: a power-7 card in a suit of 4 counted cards rates
     * 4 + 7 = 11, while a power-2 card loses 20.
     */
    int CalcCardRate(cCard card) {
        if (mindLevel == 0)
            return new Random().nextInt(100);
        int numSuitCards = GetNumSuits(pack, card.GetSuit(), 2);
        if (mindLevel == 1)
            return numSuitCards;

        if (card.GetPower() == 2)
            numSuitCards -= 20;

        if (card.GetPower() == 1 && card.GetSuit() == 0)
            numSuitCards += 10;
        if (card.GetPower() == 7)
            numSuitCards += 7;
        if (card.GetPower() == 6)
            numSuitCards += 4;
        if (card.GetPower() == 0)
            numSuitCards += 2;

        return numSuitCards;
    }

    int GetNumSuits(cCardPack pack, int suit, int excludePower) {
        int numSuitCards = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit && pack.cards[i].GetPower() != excludePower)
                numSuitCards++;
        }
        return numSuitCards;
    }

    ;

    /**
     * Returns the suit 0 to 3 holding the most cards other than power 2, plus one, so 1 to 4; ties
     * and an all-zero count keep the lower suit.
     */
    int CheckSuit() {
        int checkSuit = 0;
        int checkSuitNum = 0;
        for (int i = 0; i < 4; i++) {
            int curSuitNum = GetNumSuits(pack, i, 2);
            if (curSuitNum > checkSuitNum) {
                checkSuitNum = curSuitNum;
                checkSuit = i;
            }
        }
        return checkSuit + 1;
    }
}
