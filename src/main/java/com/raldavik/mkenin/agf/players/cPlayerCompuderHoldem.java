/*
 * Chooses a Texas hold'em bet for a computer seat from the shared table state in
 * cHoldemPokerScreen. FirstBet is the entry point: it refreshes this seat's combination and picks
 * raise, call or -2. Before the flop it decides from hole-card power, and after the flop from the
 * combination ordinal. TryRaise and TryCall size the amount. TryRaise records the table count and
 * hole cards of each raise, so a seat raises at most once per table count until FirstBet clears
 * the record.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cHoldemPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cPockerGameChecker;

import java.util.Random;

public class cPlayerCompuderHoldem extends cPlayer {
    public int mindLevel;
    public cCard[] lastMove = new cCard[6];
    public int numLastMove = 0;
    cHoldemPokerScreen game;
    /**
     * Table card count at this seat's last raise; it starts at 10, so the first comparison in
     * TryRaise differs for any count other than 10.
     */
    int lastRaiseNumCards = 10;
    /** Hole cards held at this player's last raise. */
    cCard[] lastRaiseCards = new cCard[2];

    public cPlayerCompuderHoldem(cCardPack _pack, cHoldemPokerScreen _game) {
        super(_pack);
        game = _game;
        mindLevel = 3;
    }

    /**
     * Returns the chips still owed this round, capped at the seat's points so a short stack calls
     * with all it has; returns -2 when nothing is owed.
     */
    int TryCall() {
        int toCall = game.curBet - game.playerRoundBet[game.playerHand];
        int curPoints = game.points[game.playerHand];
        if (toCall == 0)
            return -2;
        if (toCall > curPoints)
            return curPoints;
        return toCall;
    }

    int TryRaise(int maxRaiseBbl) {
        int toCall = game.curBet - game.playerRoundBet[game.playerHand];
        int curPoints = game.points[game.playerHand];
        // Raises only when three things hold: no raise was made at this table count, nextInt(10)
        // lands on 6 to 9 (4 chances in 10), and numRaise has not reached maxRaise. Otherwise it
        // calls.
        if (lastRaiseNumCards != game.tablePack.numCards && new Random().nextInt(10) > 5 && game.numRaise != game.maxRaise) {
            lastRaiseNumCards = game.tablePack.numCards;
            lastRaiseCards[0] = pack.cards[0];
            lastRaiseCards[1] = pack.cards[1];
            // Example: bigblind 20, toCall 10, maxRaiseBbl 4 and nextInt returning 2 give 20 * 3 +
            // 10 = 70; a limit game always adds exactly one big blind.
            int toRaise = game.bigblind * (new Random().nextInt(maxRaiseBbl) + 1) + toCall;
            if (game.limitGame)
                toRaise = toCall + game.bigblind;
            if (toRaise > curPoints)
                return curPoints;
            return toRaise;
        } else
            return TryCall();
    }


    public int FirstBet() {
        // Once the table count or the hole cards differ from the last raise, it is reset to 10,
        // so the one-raise limit starts over.
        if (lastRaiseNumCards != game.tablePack.numCards || pack.cards[0] != lastRaiseCards[0] || pack.cards[1] != lastRaiseCards[1])
            lastRaiseNumCards = 10;
        // Must run first so playerCombination holds this seat's combination for the current table
        // cards.
        game.FindCombinations(game.playerHand);
        cPockerGameChecker.packCombination commbination = game.playerCombination[game.playerHand];
        int curBet = game.curBet;
        int curRoundBet = game.playerRoundBet[game.playerHand];
        int curPoints = game.points[game.playerHand];

        int cardPower1 = pack.cards[0].GetPower();
        int cardPower2 = pack.cards[1].GetPower();
        int totalPower = pack.cards[0].GetPower() + pack.cards[1].GetPower();
        boolean isPair = (cardPower1 == cardPower2);
        boolean toRaise = false;
        boolean toCall = true;
        // Preflop, totals below 5 at least call and raise with a pair; at total 4 the raise needs
        // under two big blinds already in. Higher totals call only with a pair. Non-pairs above 15
        // call unless nextInt(8) falls below numPlayersCanBet.
        if (game.tablePack.numCards == 0) {
            if (totalPower < 4) {
                if (isPair) {
                    toRaise = true;
                    toCall = isPair;
                }
            } else {
                if (totalPower < 5) {
                    if (isPair && game.playerRoundAllBet[game.playerHand] < game.bigblind * 2) {
                        toRaise = true;
                        toCall = isPair;
                    }
                } else {
                    if (totalPower > 15 && !isPair) {
                        // Example: with 3 seats able to bet, values 0 to 2 of 8 return -2, so 3
                        // times in 8.
                        if (new Random().nextInt(8) < game.numPlayersCanBet)
                            return -2;
                    } else {
                        toCall = isPair;
                    }
                }
            }
            if (toRaise)
                return TryRaise(4);
            else if (toCall) {
                return TryCall();
            }
        } else {
            if (game.tablePack.numCards == 3) {
                // After the flop, an ordinal above 3 raises by up to 6 big blinds, above 2 by up
                // to 4, and above 0 calls. Ordinal 0 calls only when the random draw reaches
                // numPlayersCanBet (nextInt(6) on the flop, nextInt(4) on the turn), and on the
                // river it goes straight to the random tail.
                if (commbination.combination.ordinal() > 3)
                    return TryRaise(6);
                else if (commbination.combination.ordinal() > 2)
                    return TryRaise(4);
                else if (commbination.combination.ordinal() > 1) {
                    return TryCall();
                } else if (commbination.combination.ordinal() > 0) {
                    return TryCall();
                } else {
                    if (new Random().nextInt(6) >= game.numPlayersCanBet)
                        return TryCall();
                }
            } else {
                if (game.tablePack.numCards == 4) {
                    if (commbination.combination.ordinal() > 3)
                        return TryRaise(6);
                    else if (commbination.combination.ordinal() > 2)
                        return TryRaise(4);
                    else if (commbination.combination.ordinal() > 1) {
                        return TryCall();
                    } else if (commbination.combination.ordinal() > 0) {
                        return TryCall();
                    } else {
                        if (new Random().nextInt(4) >= game.numPlayersCanBet)
                            return TryCall();
                    }
                } else //5 cards
                {
                    if (commbination.combination.ordinal() > 3)
                        return TryRaise(6);
                    else if (commbination.combination.ordinal() > 2)
                        return TryRaise(4);
                    else if (commbination.combination.ordinal() > 1) {
                        return TryCall();
                    } else if (commbination.combination.ordinal() > 0) {
                        return TryCall();
                    }
                }
            }
        }//posflop

        // Random tail for hands no branch returned: 11 raises up to 3 big blinds (1 in 12), 9 or
        // 10 call (2 in 12), and lower values return -2.
        int rndNum = new Random().nextInt(12);
        if (rndNum > 10) {
            return TryRaise(3);
        } else if (rndNum > 8) {
            return TryCall();
        } else
            return -2;
    }

}
