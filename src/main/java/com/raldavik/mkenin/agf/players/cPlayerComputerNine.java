/*
 * Chooses which card a computer player puts on the table in the Nine game. Attack asks the game
 * screen which hand cards are legal through CheckPlayerCard. It then either plays the first legal
 * card at random, or passes all legal cards to the overload, which plays the one with the best
 * CalcCardRate. The rating helpers only read this player's hand (pack) and the screen's card
 * points. Both Attack methods move the chosen card from the hand into the screen's tablePack, face
 * up.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cNineScreen;

import java.util.Random;

public class cPlayerComputerNine extends cPlayer {
    /**
     * Selects the CalcCardRate branch: 0 rates every card equally, 2 adds the neighbour and suit
     * rules, and any other value uses only the default score.
     */
    int mindLevel = 1; //0-Глупый 1-Средний 2-Продвинутый
    cNineScreen nineGame;

    public cPlayerComputerNine(cCardPack owner, cNineScreen game) {
        super(owner);
        nineGame = game;
    }

    @Override
    public int Attack() { //Несколько правил ввода
        cCard[] canTakeCards = new cCard[pack.numCards];
        int numCanTakeCards = 0;
        // One draw per call: a value of 7 to 9 (three in ten) makes the loop play the first legal
        // card in hand order instead of the best-rated one.
        int rnd = new Random().nextInt(10);
        cCard checked;
        for (int i = 0; i < pack.numCards; i++) {
            checked = pack.cards[i];
            if (nineGame.CheckPlayerCard(checked)) {
                if (rnd > 6) { //Иногда просто так рубим
                    // The immediate return ends the loop, so it never continues over the hand
                    // after RemoveCard has changed it.
                    pack.RemoveCard(checked);
                    nineGame.tablePack.AddCard(checked);
                    checked.turned = false;
                    return 1;
                } else {
                    canTakeCards[numCanTakeCards] = checked;
                    numCanTakeCards++;
                }
            }
        }
        if (numCanTakeCards > 0) {
            Attack(canTakeCards, numCanTakeCards);
            return 1;
        } else
            return -1;
    }

    /**
     * Plays the card with the highest CalcCardRate among the first num entries. The strict > keeps
     * the earliest card on a tie, so when all scores are equal (level 0) cards[0] is played.
     */
    void Attack(cCard[] cards, int num) {
        cCard attackCard = cards[0];
        int rate = CalcCardRate(attackCard);
        int cardRate;
        for (int i = 1; i < num; i++) {
            cCard checkCard = cards[i];
            cardRate = CalcCardRate(checkCard);
            if (cardRate > rate) {
                attackCard = checkCard;
                rate = cardRate;
            }
        }
        pack.RemoveCard(attackCard);
        nineGame.tablePack.AddCard(attackCard);
        attackCard.turned = false;
    }

    int CalcCardRate(cCard card) {
        if (mindLevel == 0) return 0;
        else if (mindLevel == 2) {
            if (FindPower(card.GetSuit(), 0) && card.GetPower() < 6) //Туз есть и не готовишь сам рубить
                return 15;
            else if (FindPower(card.GetSuit(), 8) && card.GetPower() > 4) //Младшая карта масти есть и не готовишь сам рубить
                return 11;
            else if (FindPower(card.GetSuit(), 1) && card.GetPower() < 6) //Король есть и не готовишь сам рубить
                return 10;
            else if (card.GetPower() == 8) return 8; //Младшая карта масти - рубим
            else if (card.GetPower() == 0) return 8; //Туз - рубим
            else if (FindPower(card.GetSuit(), card.GetPower() - 1)) //Соседняя старшая карта есть в руке - рубим эту
                return 8;
            else if (FindPower(card.GetSuit(), card.GetPower() + 1)) //Соседняя младшая карта есть в руке - рубим эту
                return 8;
            else if (card.GetPower() == 5) {
                //Обе соседние карты есть в руке
                if (FindPower(card.GetSuit(), card.GetPower() - 1) && FindPower(card.GetSuit(), card.GetPower() + 1))
                    return 8;
                else if (GetNumSuits(pack, card.GetSuit()) == 1) return 0; //Других карт этой масти нет
                else if (GetMinPower(card.GetSuit()) < 3) return 0; //Есть старшая карта этой масти - не готовимся
            }
        }
        // Default score, also reached when the power-5 branch returns nothing: cards of this suit
        // in hand plus 6 minus the card's points. For example, three cards of the suit and a card
        // worth 2 points give 3 + 4 = 7.
        return GetNumSuits(pack, card.GetSuit()) + (6 - nineGame.GetCardPoints(card));
    }

    int GetNumSuits(cCardPack ownerPack, int suit) {
        int count = 0;
        for (int i = 0; i < ownerPack.numCards; i++)
            if (ownerPack.cards[i].GetSuit() == suit) count++;
        return count;
    }

    /**
     * Reports whether the hand holds this exact suit and power; CalcCardRate passes power - 1 or
     * power + 1, and a power no card has simply yields false.
     */
    boolean FindPower(int suit, int power) {
        for (int i = 0; i < pack.numCards; i++)
            if ((pack.cards[i].GetSuit() == suit) && (pack.cards[i].GetPower() == power))
                return true;
        return false;
    }

    /**
     * Returns the smallest power value held in the suit, or -1 when the hand has no card of it.
     */
    int GetMinPower(int suit) {
        int power = -1;
        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetSuit() == suit) {
                if (power < 0) power = pack.cards[i].GetPower();
                else if (power > pack.cards[i].GetPower()) power = pack.cards[i].GetPower();
            }
        return power;
    }
}
