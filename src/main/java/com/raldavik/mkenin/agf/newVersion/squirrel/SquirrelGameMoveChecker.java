/*
 * Decides whether a card may be played on the current trick, counting every power-3 card as a
 * member of the trump suit. A player must follow the led suit when their hand holds any card of
 * it. Separately, once suitStarted has been given through setMoveParam, a power-0 card may not be
 * played off-suit into a suit that no trick has yet been led in, unless it is the player's last
 * card.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class SquirrelGameMoveChecker extends BaseGameMoveChecker {

    /**
     * Reference passed through setMoveParam and not copied; while it is null, the power-0 rule is
     * skipped.
     */
    private boolean[] suitStarted;

    // есть ли у игрока карта масти стола (валеты считаются козырной мастью)
    private boolean IsFindPlayerPackSuit(CardPack playerPack, int tableSuit, int trumpSuit) {

        for (int i = 0; i < playerPack.getNumCards(); i++) {
            // When the led suit is trump, any power-3 card in hand counts as holding it.
            if (tableSuit == trumpSuit && playerPack.getCard(i).getPower() == 3) {
                return true;
            } else {
                int playerCardSuit = playerPack.getCard(i).getSuit();
                if (playerPack.getCard(i).getPower() == 3)
                    playerCardSuit = trumpSuit;
                if (playerCardSuit == tableSuit)
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCanMove(int cardSuit, int power, CardPack playerHand, CardPack onTablePack, int trumpSuit) {
        // Если на столе уже есть карты, у игрока больше одной карты и масть карты отличается от заходной,
        // карту силы 0 в ещё не начатой масти класть нельзя
        if (suitStarted != null) {
            // The power-0 rule applies only when the trick is already started and this is not the
            // player's last card; here the card's own suit is compared without remapping power-3
            // cards.
            if (playerHand.getNumCards() > 1 && onTablePack.getNumCards() > 0) {
                Card firstCard = onTablePack.getCard(0);
                int firstPlayerStartSuit = firstCard.getSuit();
                if (firstCard.getPower() == 3)
                    firstPlayerStartSuit = trumpSuit;
                if (firstPlayerStartSuit != cardSuit) {
                    if (!suitStarted[cardSuit]) {
                        if (power == 0)
                            return false;
                    }
                }
            }
        }
        if (onTablePack.getNumCards() == 0) {
            return true;
        } else {

            Card firstCard = onTablePack.getCard(0);

            int firstPlayerStartSuit = firstCard.getSuit();
            if (firstCard.getPower() == 3)
                firstPlayerStartSuit = trumpSuit;

            // A power-3 card always follows a trump lead, whatever suit it is printed in.
            if (firstPlayerStartSuit == trumpSuit && power == 3) {
                return true;
            }

            if (firstPlayerStartSuit == cardSuit && power != 3) {
                return true;
            }

            // Example with trump 2 and suit 2 led: a hand holding the power-3 card of suit 0 must
            // play trump, so a plain suit-0 card is rejected.
            return !IsFindPlayerPackSuit(playerHand, firstPlayerStartSuit, trumpSuit);
        }
    }

    public void setMoveParam(boolean[] suitStart) {
        suitStarted = suitStart;
    }
}
