/*
 * Refills player hands from the main pack after a bout, building on the base dealer. setParam must
 * be called first with the agreed rules and the defending player's index. Without rules, or when
 * the main pack holds exactly foolCards*4 cards, dealing falls back to the base class. Otherwise,
 * when the rules ask for the last cards to be shared and the pack cannot fill every in-game hand
 * to six, cards go one at a time to the shortest hand; else players are refilled in turn with the
 * defender last. GetNextPlayer skips places that are out of the game.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameDealer;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.PlayerPlace;

public class FoolCardsDealer extends CardGameDealer {
    private FoolAgreed _foolAgreed;
    private int _playerDefense;

    public FoolCardsDealer(CardPack pack, PlayerPlace[] places) {
        super(pack, places);
    }

    @Override
    public int GetNextPlayer(int activePlayer) {
        int nextPlayer = super.GetNextPlayer(activePlayer);
        for (int i = 0; i < _places.length; i++) {
            if (_places[nextPlayer].inGame()) {
                return nextPlayer;
            }
            nextPlayer = super.GetNextPlayer(nextPlayer);
        }
        return -1;
    }

    /**
     * Must run before dealCards; until then _foolAgreed is null and every deal goes to the base
     * class.
     */
    public void setParam(FoolAgreed foolAgreed, int playerDefend) {
        _foolAgreed = foolAgreed;
        _playerDefense = playerDefend;
    }


    @Override
    public void dealCards(int maxNumCardsInHand, int numCards, int activePlayer, CardGameDealer.DealCardListener dc) {
        if (_foolAgreed != null) {
            // Example: with foolCards 9 the base deal is used only when the pack holds exactly 36
            // cards.
            if (_mainPack.getNumCards() != (_foolAgreed.foolCards * 4)) {
                int needCardsForPlayers = calcNeedCards();
                // Here dealing starts with the in-game player after activePlayer and spreads the
                // whole remaining pack evenly.
                if (_foolAgreed.foolLastCardsForAll && _mainPack.getNumCards() < needCardsForPlayers) {
                    activePlayer = GetNextPlayer(activePlayer);
                    DealCardsEquals(activePlayer, dc);
                    return;
                }
            } else {
                super.dealCards(maxNumCardsInHand, numCards, activePlayer, dc);
                return;
            }
        } else {
            super.dealCards(maxNumCardsInHand, numCards, activePlayer, dc);
            return;
        }
        // Reached when the pack is not at that count and the even-sharing case did not apply.
        dealCardsStandard(maxNumCardsInHand, numCards, activePlayer, dc);
    }
    private int calcNeedCards() {
        int needCards = 0;
        for (PlayerPlace place : _places) {
            if (place.inGame()) {
                // Counts the cards needed to bring each in-game hand up to six and ignores hands
                // already at six or more: hands of 4, 6 and 2 need 2 + 0 + 4 = 6.
                int cnt = 6 - ((CardGamePlayerPlace) place)._pack.getNumCards();
                if (cnt > 0)
                    needCards += cnt;
            }
        }
        return needCards;
    }

    private void dealCardsStandard(int maxNumCardsInHand, int numCards, int activePlayer, CardGameDealer.DealCardListener dc) {
        if (_mainPack.getNumCards() == 0) {
            return;
        }
        // Starts with the in-game player after activePlayer and goes around once, stopping when
        // the turn returns to that first player.
        int firstPlayer = activePlayer = GetNextPlayer(activePlayer);
        while (true) {
            if (_mainPack.getNumCards() <= 0) {
                break;
            }
            // The defender is skipped in this pass and served after the loop.
            if (_places[activePlayer].inGame() && (activePlayer != _playerDefense)) {
                for (int i = 0; i < numCards; i++) {
                    CardPack pack = ((CardGamePlayerPlace) _places[activePlayer])._pack;
                    // Each of the numCards steps adds one card only while the hand is under the
                    // cap; with cap 6 and numCards 6, a hand of 4 gets 2 cards.
                    if (pack.getNumCards() < maxNumCardsInHand) {
                        Card card = _mainPack.takeLastCard();
                        pack.addCard(card);
                        int suit = card.getSuit();
                        int power = card.getPower();
                        dc.onDealCard(activePlayer, suit, power);
                        // Returns as soon as the pack runs out, so players later in the order, the
                        // defender included, get nothing.
                        if (_mainPack.getNumCards() == 0) {
                            return;
                        }
                    }
                }
            }
            activePlayer = GetNextPlayer(activePlayer);
            if (activePlayer == firstPlayer) {
                break;
            }
        }
        // the defending player is dealt last
        activePlayer = _playerDefense;
        // The defender gets the same cap and per-player limit as the others, and only if cards
        // remain.
        if (_mainPack.getNumCards() > 0 && _places[activePlayer].inGame()) {
            for (int i = 0; i < numCards; i++) {

                CardPack pack = ((CardGamePlayerPlace) _places[activePlayer])._pack;
                if (pack.getNumCards() < maxNumCardsInHand) {
                    Card card = _mainPack.takeLastCard();
                    pack.addCard(card);
                    int suit = card.getSuit();
                    int power = card.getPower();
                    dc.onDealCard(activePlayer, suit, power);
                    if (_mainPack.getNumCards() == 0) {
                        return;
                    }
                }
            }
        }
    }

    public void DealCardsEquals(int activePlayer, CardGameDealer.DealCardListener dc) {
        // The count is taken once, so the loop hands out every card that was in the pack, one per
        // pass, as long as some place is in the game.
        int numCards = _mainPack.getNumCards();
        for (int i = 0; i < numCards; i++) {
            // activePlayer never changes here, so every pass scans from the same seat and picks
            // the hand with the fewest cards at that moment.
            int activePlayerLast = GetMinNumCardsForEquals(activePlayer);
            if (activePlayerLast >= 0) {
                CardPack pack = ((CardGamePlayerPlace) _places[activePlayerLast])._pack;
                Card card = _mainPack.takeLastCard();
                pack.addCard(card);
                int suit = card.getSuit();
                int power = card.getPower();
                dc.onDealCard(activePlayerLast, suit, power);
            }
        }
    }

    public int GetMinNumCardsForEquals(int activePlayer) {
        int min = -1;
        int playerNumCards = 0;
        // Scans each place once, wrapping the index past the last seat back to 0, and returns -1
        // if no place is in the game.
        for (int i = 0; i < _places.length; i++) {
            if (_places[activePlayer].inGame()) {
                CardPack pack = ((CardGamePlayerPlace) _places[activePlayer])._pack;
                if (min >= 0) {
                    // A strictly smaller hand takes over. On a tie the earlier seat in scan order
                    // keeps the card unless it is the defender, who then yields: a defender at the
                    // start seat with 3 cards and a next seat with 3 cards give the card to the
                    // next seat.
                    if (pack.getNumCards() < playerNumCards) {
                        playerNumCards = pack.getNumCards();
                        min = activePlayer;
                    } else if (pack.getNumCards() == playerNumCards && min == _playerDefense) {
                        playerNumCards = pack.getNumCards();
                        min = activePlayer;
                    }
                } else {
                    playerNumCards = pack.getNumCards();
                    min = activePlayer;
                }
            }
            activePlayer++;
            if (activePlayer >= _places.length) {
                activePlayer = 0;
            }
        }
        return min;
    }
}
