/*
 * Decides whether a card may be played in Zole. Every card of suit 2 and every card of power 2 or
 * 3 counts as trump. A player must answer a trump lead with trump, and a plain lead with a plain
 * card of that suit, whenever their hand holds one. The lead comes from setFirstCard when it has
 * been set, otherwise from the first table card.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class ZoleGameMoveChecker extends BaseGameMoveChecker {
    /**
     * Suit -1 marks no forced lead card, so the table's first card is used instead.
     */
    private Card _firstCard = new Card(-1, -1);

    /**
     * Counts only non-trump cards, so holding a trump of the lead suit does not oblige following
     * suit.
     */
    private boolean IsFindPlayerPackSuit(CardPack pack, int move) {
        for (int i = 0; i < pack.getNumCards(); i++) {
            if (!isTrump(pack.getCard(i).getSuit(), pack.getCard(i).getPower()) && pack.getCard(i).getSuit() == move) {
                return true;
            }
        }
        return false;
    }

    public boolean isTrump(int suit, int power) {
        if (suit == 2) {
            return true;
        }
        if (power == 2 || power == 3) {
            return true;
        }
        return false;
    }

    private boolean isFindPlayerPackTrump(CardPack pack) {
        for (int i = 0; i < pack.getNumCards(); i++) {
            if (isTrump(pack.getCard(i))) {
                return true;
            }
        }
        return false;
    }

    public void setFirstCard(int suit, int power) {
        this._firstCard = new Card(suit, power);
    }

    @Override // com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker
    public boolean isCanMove(int suit, int power, CardPack hand, CardPack table, int curPlayer) {
        Card firstCard;
        // An empty table and no forced lead mean this card is the lead, so any card is allowed.
        if (table.getNumCards() == 0 && this._firstCard.getSuit() < 0) {
            return true;
        }
        if (this._firstCard.getSuit() < 0) {
            firstCard = table.getCard(0);
        } else {
            firstCard = this._firstCard;
        }
        if (isTrump(firstCard)) {
            if (isTrump(suit, power)) {
                return true;
            }
            return !isFindPlayerPackTrump(hand);
        } else if (firstCard.getSuit() == suit && !isTrump(suit, power)) {
            return true;
        } else {
            // E.g. for a plain lead of suit 0, a hand of suit 0 power 2 and suit 1 power 4 holds
            // no plain suit-0 card, so either card may be played.
            return !IsFindPlayerPackSuit(hand, firstCard.getSuit());
        }
    }

    public boolean isTrump(Card card) {
        return isTrump(card.getSuit(), card.getPower());
    }
}
