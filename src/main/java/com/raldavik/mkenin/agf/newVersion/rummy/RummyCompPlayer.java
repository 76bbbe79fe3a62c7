/*
 * A computer opponent for two-player rummy that decides one turn per Move call and answers by
 * sending a notify message through its game rather than changing the hand itself. With fewer than
 * 11 cards it either takes the table's last card, as IsNeedCard advises, or sends a take request
 * that names no card. Otherwise it asks to finish the round or drops a card chosen by getMoveCard
 * according to _mindLevel. Cards in the hand's combinations and the card just taken from the table
 * are never dropped. The game and board references are transient and are restored by reconstruct.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class RummyCompPlayer extends PlayerCardGame {
    transient RummyGameBoard _gameBoard;
    /**
     * The card last taken from the table. IsCanDropCard refuses it until a take that names no card
     * resets this to null.
     */
    Card lastTakeCard;

    public RummyCompPlayer() {
    }

    /**
     * Returns the first droppable card in hand order, or null when every card is in a combination
     * or is lastTakeCard.
     */
    private Card GetFirstCanMoveCard() {
        RummyPlayerCardPack pack = (RummyPlayerCardPack) _pack;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if (IsCanDropCard(card))
                return card;
        }
        return null;
    }

    /**
     * Returns the droppable card with the most points. Ties keep the earlier card, and because the
     * running maximum starts at 0, zero-point cards are never returned.
     */
    private Card GetMaxCard() {
        RummyPlayerCardPack pack = (RummyPlayerCardPack) _pack;
        Card maxCard = null;
        int points = 0;

        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if (IsCanDropCard(card)) {
                int pNum = pack.getNumPoints(card);
                if (pNum > points) {
                    points = pNum;
                    maxCard = card;
                }
            }
        }

        return maxCard;
    }

    /**
     * Works like GetMaxCard, but only for cards whose power occurs once in the hand and that have
     * no same-suit neighbour. For power 0 the neighbour looked for is power 12, and power 12 also
     * looks for power 0.
     */
    private Card getMaxAloneCard() {
        RummyPlayerCardPack pack = (RummyPlayerCardPack) _pack;
        Card maxCard = null;
        int points = 0;

        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if (IsCanDropCard(card)) {
                int pNum = pack.getNumPoints(card);
                if (pNum > points && _pack.getNumCardsByPower(card.getPower()) == 1) {

                    // skip cards that have a neighbour of the same suit in the hand
                    if (card.getPower() == 0) {
                        if (_pack.findCard(card.getSuit(), 12))
                            continue;
                    } else {
                        if (card.getPower() > 1 && _pack.findCard(card.getSuit(), card.getPower() - 1))
                            continue;
                        if (card.getPower() < 12 && _pack.findCard(card.getSuit(), card.getPower() + 1))
                            continue;
                        if (card.getPower() >= 12 && _pack.findCard(card.getSuit(), 0))
                            continue;
                    }

                    points = pNum;
                    maxCard = card;
                }
            }
        }
        return maxCard;
    }

    /**
     * Example above level 1: a lone card of power 5 is worth 9 board points, which is more than 6,
     * so it is dropped. A lone card of power 9 is worth 5, so the highest-point droppable card is
     * used instead.
     */
    private Card getMoveCard() {
        if (_mindLevel == 0) {
            Card moveCard = GetFirstCanMoveCard();
            if (moveCard != null) return moveCard;
        }

        Card maxCard = getMaxAloneCard();
        if (maxCard != null) {
            if (_gameBoard.getCardPoints(maxCard.getPower()) > 6)
                return maxCard;
        }

        if (_mindLevel == 1) {
            return GetFirstCanMoveCard();
        } else {
            return GetMaxCard();
        }
    }

    boolean IsCanDropCard(Card card) {
        if (card == this.lastTakeCard)
            return false;
        RummyPlayerCardPack pack = ((RummyPlayerCardPack) _pack);
        if (pack.FindCardInCombs(card, pack._combCards))
            return false;
        return true;
    }

    /**
     * Returns true when the hand holds two or more cards of the same power, or when two same-suit
     * cards would form a run with this card. It also returns true when the best lone card is worth
     * more, for example a lone power-2 card (10 points) against a taken power-9 card (5 points).
     */
    boolean IsNeedCard(Card takeCard) {
        if (_pack.getNumCardsByPower(takeCard.getPower()) > 1)
            return true;
        if (takeCard.getPower() == 0) {
            if (_pack.findCard(takeCard.getSuit(), 12) && _pack.findCard(takeCard.getSuit(), 11))
                return true;
        } else if (takeCard.getPower() == 12) {
            if (_pack.findCard(takeCard.getSuit(), 0) && _pack.findCard(takeCard.getSuit(), 11))
                return true;
        } else {
            if (_pack.findCard(takeCard.getSuit(), takeCard.getPower() - 1) &&
                    _pack.findCard(takeCard.getSuit(), takeCard.getPower() + 1))
                return true;
            if (_pack.findCard(takeCard.getSuit(), takeCard.getPower() - 1) &&
                    _pack.findCard(takeCard.getSuit(), takeCard.getPower() - 2))
                return true;
            // The modulo makes power 11 look for power 0 as its second card above.
            if (_pack.findCard(takeCard.getSuit(), takeCard.getPower() + 1) &&
                    _pack.findCard(takeCard.getSuit(), (takeCard.getPower() + 2) % 13))
                return true;
        }
        Card card = getMaxAloneCard();
        if (card != null) {
            if (_gameBoard.getCardPoints(card.getPower()) > _gameBoard.getCardPoints(takeCard.getPower()))
                return true;
        }

        return false;
    }

    @Override
    public void Move(int moveID) {
        if (_pack == null || _pack.getNumCards() == 0)
            return;
        if (_tblPack == null)
            _tblPack = (RummyGameTablePack)_gameBoard.getTablePack();

        // With fewer than 11 cards the turn is a take. lastTakeCard records a taken table card so
        // that card cannot be dropped straight back.
        if (_pack.getNumCards() < 11) {
            Card lastCard = _tblPack.getLastCard();
            if (IsNeedCard(lastCard)) {
                lastTakeCard = lastCard;
                _rummyGame.sendMessage(new NotifyMessage.TakeCard(getPlayerID(), lastCard.getSuit(), lastCard.getPower(), moveID));
            }else {
                lastTakeCard = null;
                _rummyGame.sendMessage(new NotifyMessage.TakeCard(getPlayerID(), moveID));
            }
        } else {
            RummyPlayerCardPack pack = (RummyPlayerCardPack) _pack;
            // Example: round points 15 minus a free-card maximum of 8 gives 7, which is below 11,
            // so the player asks to finish the round.
            int freePoints = _gameBoard.getRoundPoints(getPlayerID()) - pack.getFreeCardMaxPoints();
            if (freePoints < 11) {
                _rummyGame.sendMessage(new NotifyMessage.TryFinishRound(getPlayerID(), moveID));
            } else {
                Card moveCard = getMoveCard();
                if (moveCard != null) {
                    _rummyGame.sendMessage(new NotifyMessage.PlayerMove(getPlayerID(), moveCard.getSuit(), moveCard.getPower(), moveID));
                } else {
                    _rummyGame.sendMessage(new NotifyMessage.TryFinishRound(getPlayerID(), moveID));
                }
            }
        }
    }

    @Override
    public void reconstruct(BaseGame game, GameBoard gameBoard) {
        _rummyGame = (RummyGame) game;
        _gameBoard = (RummyGameBoard)gameBoard;
        _tblPack = (RummyGameTablePack) gameBoard.getTablePack();
    }

    private transient RummyGame _rummyGame;
    RummyGameTablePack _tblPack = null;

    public RummyCompPlayer(BaseGame game, int playerID) {
        super(game, playerID);
        _rummyGame = (RummyGame) _game;
        _gameBoard = _rummyGame.getBoard();
    }
}
