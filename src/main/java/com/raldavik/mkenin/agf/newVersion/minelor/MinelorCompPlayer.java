/*
 * Plays a Minelor hand for the computer, sending each turn as one PlayerMoveMulti tagged with
 * _waitMoveID. Move is the entry point. If the table is empty it attacks: a weak player plays the
 * first card in hand, any other calls AttackBest. If the table has cards it calls Defense. In 2x2
 * Defense may drop cards to a partner who holds the hand; otherwise TryDefense tries to beat every
 * table card with the cheapest card that wins, and if that fails the lowest cards are given. Every
 * choice works on a new CardPack built from _pack, and _burGame and _gameBoard must be set, by the
 * constructor or by reconstruct, before Move runs.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

/**
 * Computer player for Minelor. Each move is sent to the game as a single PlayerMoveMulti, tagged
 * with the last waitMoveID passed to Move.
 */
public class MinelorCompPlayer extends PlayerCardGame
{
    /**
     * Set on every Move and put on every message this player sends, so a move answers the request
     * that asked for it.
     */
    public int _waitMoveID;
    private MinelorGame _burGame;
    MinelorGameBoard _gameBoard;
    /**
     * Stays null until Move or reconstruct fetches it from the board.
     */
    MinelorGameTablePack _tblPack = null;

    public MinelorCompPlayer()
    {
    }

    /**
     * Picks the suit with the most cards in hand. On a tie it takes the suit with the lower
     * average power from GetSuitRating, so stronger suits are kept. For example, three clubs
     * averaging 7 against three hearts averaging 5 means all three hearts are played.
     */
    void AttackBest() {
        int bestSuit = -1;
        int bestNumSuit = 0;
        float bestRatingSuit = -1;
        int suitNum;
        int numSuit;
        float ratingSuit;
        CardPack secPack = new CardPack(_pack);
        for (suitNum = 0; suitNum < 4; suitNum++) {
            numSuit = MinelorBestCombinationFinder.GetNumSuit(_pack, suitNum);
            ratingSuit = GetSuitRating(secPack, suitNum);
            // The bestSuit < 0 test makes the first suit the starting candidate whatever its
            // count.
            if ((bestSuit < 0) || (numSuit > bestNumSuit)) {
                bestSuit = suitNum;
                bestNumSuit = numSuit;
                bestRatingSuit = ratingSuit;
            } else if ((numSuit == bestNumSuit) && (ratingSuit < bestRatingSuit)) {
                bestSuit = suitNum;
                bestRatingSuit = ratingSuit;
            }
        }
        // A best count of 1 means no suit has two cards, so the single lowest-power card in hand
        // is played instead of a one-card suit.
        if (bestNumSuit == 1) {
            Card minCard = GetMinCard(secPack);
            NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), 1, _waitMoveID);
            moveMessage.setCard(0, minCard.getSuit(), minCard.getPower());
            SendMessageToGame(moveMessage);
            return;
        }
        int count = 0;
        // numSuit is reused here as the hand size, and the loop walks the whole hand collecting
        // cards of bestSuit.
        numSuit = _pack.getNumCards();
        NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), bestNumSuit, _waitMoveID);
        for (suitNum = 0; suitNum < numSuit; suitNum++) {

            if (_pack.getCard(suitNum).getSuit() == bestSuit) {
                Card card = _pack.getCard(suitNum);
                moveMessage.setCard(count, card.getSuit(), card.getPower());
                count++;
            }
        }
        SendMessageToGame(moveMessage);
    }

    /**
     * Fills only powerArr.length entries, so callers pass an array sized to the filled part of
     * cardArr and the unused slots are never read.
     */
    void CalcDefensePower(Card[] cardArr, int[] powerArr) {
        for (int i = 0; i < powerArr.length; i++) {
            powerArr[i] = _burGame.getCardPower(cardArr[i]);
        }
    }

    boolean CheckCanDefense() {
        CardPack packTmp = new CardPack(_pack);
        for (int i = 0; i < _tblPack.cardLines[0].getNumCards(); i++) {
            Card attCard = _tblPack.cardLines[0].getCard(i);
            Card defCard = GetMinDefCard(attCard, packTmp);
            if (defCard == null) {
                return false;
            }
            packTmp.takeCard(defCard.getSuit(), defCard.getPower());
        }
        return true;
    }

    public void Defense()
    {
        boolean dropCards = false;

        CardPack tmpPack = new CardPack(_pack);

        // Seat 2 always checks whether its partner holds the hand; the other seats check only when
        // _mindLevel is above 1.
        if (_gameBoard.isGame2x2() && ((getPlayerID() == 2) || (_mindLevel > 1))) {
            int playerID = getPlayerID();
            // The partner sits two seats away, so 0 pairs with 2 and 1 pairs with 3.
            int partnerID = playerID + 2;
            if (partnerID >= 4)
                partnerID = playerID - 2;

            if (_tblPack.winHand == partnerID) {
                dropCards = true;

                // With three card lines dropping is unconditional. Otherwise the leading cards are
                // scanned until the first non-trump. By cardPower, index 0 (11) is the strongest
                // card, then 4 (10), 1 (9) and 2 (8). A trump counts only if findFreeCard returns
                // true for every stronger trump index.
                if (_tblPack.numCardLines != 3) { // check the partner's trump cards
                    dropCards = false;
                    CardPack pack = _tblPack.cardLines[0];
                    for (int i = 0; i < pack.getNumCards(); i++) {
                        Card card = pack.getCard(i);
                        if (card.getSuit() != _gameBoard.getTrumpSuit())
                            break;
                        final int trumpPower = card.getPower();
                        if (trumpPower == 0) {
                            dropCards = true;
                            break;
                        } else if (trumpPower == 4) {
                            if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0)) {
                                dropCards = true;
                                break;
                            }
                        } else if (trumpPower == 1) {
                            if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0) && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 4)) {
                                dropCards = true;
                                break;
                            }
                        } else if (trumpPower == 2) {
                            if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0) &&
                                    _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 4) &&
                                    _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 1)) {
                                dropCards = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // the partner holds the hand: just drop cards
        if (dropCards) {
            int countCards = _tblPack.cardLines[0].getNumCards() - _tblPack.getNumCards();
            NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), countCards, _waitMoveID);
            for (int i = 0; i < countCards; i++) {
                // GetDropCard removes each chosen card from tmpPack, so every slot gets a
                // different card.
                Card dropCard = GetDropCard(tmpPack);
                moveMessage.setCard(i, dropCard.getSuit(), dropCard.getPower());
            }
            SendMessageToGame(moveMessage);
            return;
        }

        // A negative _mindLevel never tries to defend, and a level below 1 skips defense half the
        // time through nextBoolean.
        boolean tryDef = _mindLevel >= 0;
        if (tryDef && ((new Random()).nextBoolean() && (_mindLevel < 1))) { // weak players sometimes skip defense
            tryDef = false;
        }
        boolean noDefense = !tryDef || !TryDefense();

        // Fallback: one lowest-power card for each attack card, each taken out of tmpPack so none
        // repeats.
        if (noDefense) {
            int numCards = _tblPack.cardLines[0].getNumCards();
            NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), numCards, _waitMoveID);
            for (int i = 0; i < numCards; i++) {
                Card tmpCard = GetMinCard(tmpPack);
                moveMessage.setCard(i, tmpCard.getSuit(), tmpCard.getPower());
            }
            SendMessageToGame(moveMessage);
        }
    }

    /**
     * Chooses a non-trump card to give away. Because power is 10 minus getCardPower, the smallest
     * value is the strongest card: powers 9 and 7 give 1 and 3, so the 9 is dropped. Index-0 cards
     * are skipped while the main pack still has cards and the table pack holds fewer than 2. The
     * chosen card is removed from pack.
     */
    Card GetDropCard(CardPack pack) {
        int minPower = -1;
        Card minCard = null;
        int power;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            power = 10 - _burGame.getCardPower(card.getSuit(), card.getPower());
            if ((card.getPower() != 0) || (_gameBoard.getNumCardsInMainPack() <= 0) || (_tblPack.getNumCards() >= 2))
                if (card.getSuit() != _gameBoard.getTrumpSuit()) {
                    if ((power < minPower) || (minCard == null)) {
                        minCard = card;
                        minPower = power;
                    }
                }
        }
        if (minCard == null) {
            return GetMinCard(pack);// nothing to drop: take the lowest card
        }
        return pack.takeCard(minCard.getSuit(), minCard.getPower());
    }

    /**
     * Returns and removes the card with the lowest getCardPower. Trumps carry +20 there, so they
     * are chosen only when no non-trump is left. The strict < keeps the first card among equals.
     */
    Card GetMinCard(CardPack pack) {
        int minPower = -1;
        Card minCard = null;
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            int power = _burGame.getCardPower(card);
            if ((power < minPower) || (minCard == null)) {
                minCard = card;
                minPower = power;
            }
        }
        if (minCard == null) {
            return pack.takeCard(0);
        }
        return pack.takeCard(minCard.getSuit(), minCard.getPower());
    }

    /**
     * Collects the cards in pack that beat attCard according to _tblPack.CardWin and returns the
     * one with the lowest power, the first one on ties. It returns null when nothing wins. The
     * card is not removed; callers take it out themselves.
     */
    Card GetMinDefCard(Card attCard, CardPack pack) {
        Card[] availableCards = new Card[pack.getNumCards()];
        Card card;
        int count = 0;
        for (int secPackCard = 0; secPackCard < pack.getNumCards(); secPackCard++) {
            card = pack.getCard(secPackCard);
            if (_tblPack.CardWin(card, attCard)) {
                availableCards[count] = card;
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        int[] powerArr = new int[count];
        int minPower;
        int power;
        int minCardPos = 0;
        CalcDefensePower(availableCards, powerArr);
        minPower = powerArr[0];
        for (int i = 0; i < count; i++) {
            power = powerArr[i];
            if (power < minPower) {
                minPower = power;
                minCardPos = i;
            }
        }
        return availableCards[minCardPos];
    }

    /**
     * Average getCardPower of the suit's cards. For a suit not in the pack numSuit is 0 and the
     * float division gives NaN; NaN compares false, so in AttackBest such a suit never wins a tie.
     */
    float GetSuitRating(CardPack pack, int suitNum) {
        int numSuit = 0;
        float res = 0;
        for (int i = 0; i < pack.getNumCards(); i++) {
            if (pack.getCard(i).getSuit() == suitNum) {
                numSuit++;
                res += _burGame.getCardPower(pack.getCard(i));
            }
        }
        res /= numSuit;
        return res;
    }

    @Override
    public void Move(int waitMoveID)
    {
        // An empty or missing hand sends nothing.
        if ((_pack == null) || (_pack.getNumCards() == 0))
            return;
        _waitMoveID = waitMoveID;

        if (_tblPack == null) {
            _tblPack = (MinelorGameTablePack)_gameBoard.getTablePack();
        }

        if (_gameBoard.getNumCardsOnTable() > 0)
            Defense();
        else {
            // Below level 1 the attack is simply the first card in hand.
            if (_mindLevel < 1) {
                NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), 1, _waitMoveID);
                Card card = _pack.getCard(0);
                moveMessage.setCard(0, card.getSuit(), card.getPower());
                SendMessageToGame(moveMessage);
            } else
                AttackBest();
        }
    }

    /**
     * CheckCanDefense runs first, so a message goes out only when every attack card can be
     * covered. The loop then repeats the same greedy choice on a fresh pack, so it yields the same
     * cards in the same order. Slot i of the message answers attack card i.
     */
    boolean TryDefense() {
        if (!CheckCanDefense()) {
            return false;
        }
        CardPack tmpPack = new CardPack(_pack);
        int cardsOnTable = _tblPack.cardLines[0].getNumCards();
        NotifyMessage.PlayerMoveMulti moveMessage = new NotifyMessage.PlayerMoveMulti(getPlayerID(), cardsOnTable, _waitMoveID);

        for (int i = 0; i < cardsOnTable; i++) {

            Card defCard;

            Card attCard = _tblPack.cardLines[0].getCard(i);

            defCard = GetMinDefCard(attCard, tmpPack);

            if (defCard == null)
                return false;

            tmpPack.takeCard(defCard.getSuit(), defCard.getPower());

            moveMessage.setCard(i, defCard.getSuit(), defCard.getPower());
        }
        SendMessageToGame(moveMessage);
        return true;
    }

    /**
     * Rebinds the game, board and table pack after a restore, casting them to the Minelor types.
     */
    @Override
    public void reconstruct (BaseGame game, GameBoard gameBoard)
    {
        _burGame = (MinelorGame)game;
        _gameBoard = (MinelorGameBoard)gameBoard;
        _tblPack = (MinelorGameTablePack)gameBoard.getTablePack();
    }

    public MinelorCompPlayer(BaseGame game, int playerID) {
        super(game, playerID);
        _burGame = (MinelorGame) _game;
        _gameBoard = _burGame.getBoard();
    }
}
