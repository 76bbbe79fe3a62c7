/*
 * Plays a computer seat in Bura. Move is the entry point and gets the ID of the move the game is
 * waiting for. It then asks for extra cards, claims the round, leads, or answers the cards on the
 * table. Each decision goes to the game as a NotifyMessage tagged with _waitMoveID, so that field
 * must be set before any helper runs. The helpers rank cards through BuraGame.getCardPower and
 * work on a separate CardPack built from the hand, taking each chosen card out so one message
 * never names a card twice. _mindLevel sets how often and how carefully the player defends and
 * attacks.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class BuraCompPlayer extends PlayerCardGame {
    /**
     * The defence code treats cardLines[0] of this pack as the cards it must beat. Move sets the
     * field once if it is still null, and reconstruct sets it again after loading.
     */
    BuraGameTablePack _tblPack = null;
    BuraGameBoard _gameBoard;
    /**
     * Sent back in every message so the game can match the reply to the move it waits for; Move
     * overwrites it on each call.
     */
    public int _waitMoveID; // wait message ID
    private BuraGame _burGame;

    public BuraCompPlayer() {
    }

    public BuraCompPlayer(BaseGame game, int playerID) {
        super(game, playerID);
        // The cast requires the owning game to be a BuraGame; reconstruct sets both references
        // again after loading.
        _burGame = (BuraGame) _game;
        _gameBoard = _burGame.getBoard();
    }

    // Attacks with the longest suit, the weakest one among equally long suits
    void AttackBest() {
        CardPack pack = new CardPack(_pack);

        int best_suit = -1;
        float rate = -1;
        int suit_cnt = 0;
        // Suits are numbered 0 to 3. A longer suit always replaces the current pick; on equal
        // length the lower average from GetSuitRating wins, e.g. two 2-card suits averaging 8.5
        // and 29.5 keep the first.
        for (int st = 0; st < 4; st++) {
            int n = BuraBestCombinationFinder.GetNumSuit(_pack, st);
            float v = GetSuitRating(pack, st);

            if (best_suit < 0) {
                best_suit = st;
                suit_cnt = n;
                rate = v;
            } else {
                if (n > suit_cnt) {
                    suit_cnt = n;
                    rate = v;
                    best_suit = st;
                } else if (n == suit_cnt && v < rate) {
                    rate = v;
                    best_suit = st;
                }
            }
        }

        // When no suit has two cards, the lead is the lowest-rated card of the whole hand, not
        // necessarily one of best_suit.
        if (suit_cnt == 1) {
            // send single card
            Card card = GetMinCard(pack);
            NotifyMessage.PlayerMoveMulti msg = new NotifyMessage.PlayerMoveMulti(getPlayerID(),
                    1, _waitMoveID);
            msg.setCard(0, card.getSuit(), card.getPower());
            SendMessageToGame(msg);
            return;
        }

        // suit_cnt != 1;
        int n = _pack.getNumCards();
        NotifyMessage.PlayerMoveMulti msg =
                new NotifyMessage.PlayerMoveMulti(getPlayerID(), suit_cnt, _waitMoveID);
        int index = 0;
        for (int i = 0; i < n; i++) {
            if (_pack.getCard(i).getSuit() == best_suit) {
                Card card = _pack.getCard(i);
                msg.setCard(index, card.getSuit(), card.getPower());
                index++;
            }
        }
        SendMessageToGame(msg);
    }

    // defcards - cards to rate
    // defense - receives the power of each card
    void CalcDefensePower(Card defcards[], int defense[]) {
        // Loops over defense.length, so defcards must hold at least that many entries.
        for (int i = 0; i < defense.length; i++) {
            defense[i] = _burGame.getCardPower(defcards[i]);
        }
    }

    // Returns true if every card of the first table line could be beaten
    // by pack cards
    boolean CheckCanDefense() {
        // Greedy match: each table card gets the cheapest beater still unused, and that beater is
        // removed so it cannot cover a second card.
        int n = _tblPack.cardLines[0].getNumCards();
        CardPack pack = new CardPack(_pack);
        int i;
        for (i = 0; i < n; i++) {
            Card card = GetMinDefCard(_tblPack.cardLines[0].getCard(i), pack);
            if (card == null) {
                return false;
            } else {
                // remove card from pack
                pack.takeCard(card.getSuit(), card.getPower());
            }
        }
        return true;
    }

    /**
     * Sends TryFinishRound when the seen round points pass a level-dependent mark: above 45 below
     * level 1, above 35 at level 1, and above level 1 seen points above 25 together with round
     * points above 29. Returning true tells Move that a reply was already sent.
     */
    boolean CheckSendFinishRound() {
        if (_mindLevel < 1) {
            if (_gameBoard.getRoundSeePoints(getPlayerID()) > 45) {
                SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerID(), _waitMoveID));
                return true;
            }
        } else if (_mindLevel == 1) {
            if (_gameBoard.getRoundSeePoints(getPlayerID()) > 35) {
                SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerID(), _waitMoveID));
                return true;
            }
        } else {
            if (_gameBoard.getRoundSeePoints(getPlayerID()) > 25 && _gameBoard.getRoundPoints(getPlayerID()) > 29) {
                SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerID(), _waitMoveID));
                return true;
            }

            if (_gameBoard.getRoundSeePoints(getPlayerID()) > 28 && _gameBoard.getRoundPoints(getPlayerID()) > 30) {
                SendMessageToGame(new NotifyMessage.TryFinishRound(getPlayerID(), _waitMoveID));
                return true;
            }
        }
        return false;
    }

    // defense
    public void Defense() {
        // Working hand for the discard branches; each pick is taken out of it.
        CardPack pack = new CardPack(_pack);

        boolean game2x2 = _gameBoard.isGame2x2();
        boolean endTake = false;
        boolean inDefense = false;
        // Partner logic runs in a two-versus-two game only for player 2 or above mind level 1;
        // every other case goes straight to defending.
        if (game2x2 && (getPlayerID() == 2 || _mindLevel > 1))
        {
            // The partner sits two seats away, e.g. player 3 gives 1 and player 0 gives 2.
            int partner = (getPlayerID() + 2) >= 4 ? getPlayerID() - 2 : getPlayerID() + 2;
            if (_tblPack.winHand == partner) // partner wins hand
            {
                // With three card lines on the table the partner's win is kept, and this player
                // only discards.
                if (_tblPack.numCardLines == 3) //last move
                {
                    endTake = true;
                } else {
                    // check partner's trump cards on the table
                    CardPack p = _tblPack.cardLines[0];
                    // Scans the partner's led cards while they are trump; the first plain card
                    // stops the scan. By cardPower the trump order is 0 > 4 > 1 > 2. A trump
                    // counts as a sure winner at power 0, or when findFreeCard is true for each
                    // stronger trump power, e.g. power 1 needs powers 0 and 4.
                    for (int k = 0; k < p.getNumCards(); k++) {
                        Card card = p.getCard(k);
                        if (card.getSuit() != _gameBoard.getTrumpSuit()) {
                            break;
                        }
                        int cardPower = card.getPower();
                        if (cardPower == 0) {
                            endTake = true;
                            break;
                        } else if (cardPower == 4 && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0)) {
                            endTake = true;
                            break;
                        } else if (cardPower == 1 && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0) && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 4)) {
                            endTake = true;
                            break;
                        } else if (cardPower == 2 && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 0) && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 4) && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 1)) {
                            endTake = true;
                            break;
                        }
                    }
                    if (!endTake) {
                        inDefense = true;
                    }
                }
            } else {
                inDefense = true;
            }
        } else {
            inDefense = true;
        }

        if (endTake) {
            int n;
            // The discard count is the first line's count minus the table pack's getNumCards.
            // GetDropCard removes each pick from pack, so no card repeats.
            n = _tblPack.cardLines[0].getNumCards() - _tblPack.getNumCards();

            NotifyMessage.PlayerMoveMulti msg = new NotifyMessage.PlayerMoveMulti(getPlayerID(),
                    n, _waitMoveID);
            for (int i = 0; i < n; i++) {
                Card card = GetDropCard(pack);
                msg.setCard(i, card.getSuit(), card.getPower());
            }
            SendMessageToGame(msg);
            return;
        }


        boolean s = false;
        // weaker players sometimes do not try to beat the cards
        boolean tryBeat = true;
        // Below level 0 the player never tries to beat, at level 0 it tries about half the time,
        // and from level 1 on it always tries.
        if (_mindLevel < 0 || (new Random().nextBoolean() && _mindLevel < 1)) {
            tryBeat = false;
        }
        if (tryBeat && inDefense) {
            s = TryDefense();
        }

        // On true, TryDefense has already sent the move.
        if (s) {
            return;
        }

        // give up the lowest cards
        int n = _tblPack.cardLines[0].getNumCards();

        NotifyMessage.PlayerMoveMulti msg = new NotifyMessage.PlayerMoveMulti(getPlayerID(),
                n, _waitMoveID);
        for (int i = 0; i < n; i++) {
            Card card = GetMinCard(pack);
            msg.setCard(i, card.getSuit(), card.getPower());
        }
        SendMessageToGame(msg);
    }

    // Gets drop card - bad card or minimum
    Card GetDropCard(CardPack pack) {
        int min_adv = -1;
        Card card = null;
        Card card_low = null;
        int adv_low = 0;
        for (int i = 0; i < pack.getNumCards(); i++) {
            card_low = pack.getCard(i);
            // Lower adv_low means a higher rating, so the loop keeps the highest-rated plain card:
            // plain power 0 (11) gives -1, plain power 8 (3) gives 7.
            adv_low = 10 - _burGame.getCardPower(card_low.getSuit(), card_low.getPower());
            // Power-0 cards are skipped only while the main pack has cards and the table pack
            // holds fewer than two cards.
            if (card_low.getPower() == 0 && (_gameBoard.getNumCardsInMainPack() > 0 && _tblPack.getNumCards() < 2)) {
                continue; // keep aces while cards can still be drawn
            }
            if (card_low.getSuit() == _gameBoard.getTrumpSuit()) {
                continue;
            }

            if (adv_low < min_adv || card == null) {
                card = card_low;
                min_adv = adv_low;
            }
        }

        // If every card is trump or skipped, the lowest-rated card is used instead.
        if (card == null) {
            return GetMinCard(pack);
        } else {
            return pack.takeCard(card.getSuit(), card.getPower());
        }
    }

    // pack - current player pack
    Card GetMinCard(CardPack pack) {

        int minval;
        Card card, card_low;
        card = null;
        card_low = null;
        minval = -1;

        // Ties keep the earliest card, since only a strictly lower rating replaces it. The chosen
        // card is taken out of pack, so repeated calls return different cards; with no card found
        // it ends in takeCard(0).
        for (int i = 0; i < pack.getNumCards(); i++) {
            card_low = pack.getCard(i);
            int val_low = _burGame.getCardPower(card_low);
            if (val_low < minval || card == null) {
                card = card_low;
                minval = val_low;
            }
        }
        if (card == null) {
            return pack.takeCard(0);
        } else {
            return pack.takeCard(card.getSuit(), card.getPower());
        }
    }

    /**
     * Returns the lowest-rated card that CardWin says beats defcard, or null when none does. It
     * does not remove the card; callers take it out themselves.
     */
    Card GetMinDefCard(Card defcard, CardPack pack) {
        Card[] defEnum = new Card[pack.getNumCards()];
        int nDefEnum = 0;
        Card card = null;
        int cardIndex;

        for (int i = 0; i < pack.getNumCards(); i++) {
            card = pack.getCard(i);
            if (_tblPack.CardWin(card, defcard)) {
                defEnum[nDefEnum] = card;
                nDefEnum++;
            }
        }
        if (nDefEnum == 0) {
            return null;
        }

        int[] defPow = new int[nDefEnum];
        CalcDefensePower(defEnum, defPow);
        int minDPow = defPow[0];
        cardIndex = 0;
        for (int i = 1; i < nDefEnum; i++) {
            if (defPow[i] < minDPow) {
                minDPow = defPow[i];
                cardIndex = i;
            }
        }
        return defEnum[cardIndex];
    }

    // pack - current player pack
    float GetSuitRating(CardPack pack, int suit) {
        float points;
        int n;
        int i;
        // count points
        points = 0;
        n = 0;
        for (i = 0; i < pack.getNumCards(); i++) {
            if (pack.getCard(i).getSuit() == suit) {
                n++;
                points += _burGame.getCardPower(pack.getCard(i));
            }
        }
        // Average rating of the suit's cards, e.g. trump powers 0 and 4 give (31 + 30) / 2 = 30.5.
        points /= n;
        return points;
    }

    @Override
    public void Move(int waitMoveID) {
        // The ID is stored first because every message below uses it. While the game waits for
        // added cards, the player only claims the round or asks for cards.
        _waitMoveID = waitMoveID;
        if (_burGame._waitAddCards) {
            if (!CheckSendFinishRound()) {
                SendMessageToGame(new NotifyMessage.NeedAddCards(getPlayerID(), _waitMoveID));
            }
            return;
        }
        if (_pack == null || _pack.getNumCards() == 0) {
            return;
        }
        if (_tblPack == null) {
            _tblPack = (BuraGameTablePack) _gameBoard.getTablePack();
        }

        // Cards on the table mean this player must answer; an empty table means it leads.
        if (_gameBoard.getNumCardsOnTable() > 0) {
            Defense();
        } else // ticker walk
        {
            if (CheckSendFinishRound()) {
                return;
            }

            // Below level 1 the lead is simply the first card in the hand.
            if (_mindLevel < 1) {
                // send single card
                NotifyMessage.PlayerMoveMulti msg = new NotifyMessage.PlayerMoveMulti(getPlayerID(),
                        1, _waitMoveID);
                Card card = _pack.getCard(0);
                msg.setCard(0, card.getSuit(), card.getPower());
                SendMessageToGame(msg);
            } else { // attack
                AttackBest();
            }
        }
    }

    // Restores references to the game objects
    @Override
    public void reconstruct(BaseGame game, GameBoard gameBoard) {
        // Sets the game, board and table references again after loading, since Move and the
        // helpers use all three.
        _burGame = (BuraGame) game;
        _gameBoard = (BuraGameBoard) gameBoard;
        _tblPack = (BuraGameTablePack) gameBoard.getTablePack();
    }

    // Tryies to defense
    // Returns true if computer actually defense
    boolean TryDefense() {
        CardPack pack = new CardPack(_pack);
        Card card;

        // The whole line is checked first so a message is built only when every card can be
        // beaten; the loop then makes the same greedy choices on a fresh working hand.
        if (!CheckCanDefense()) {
            return false;
        }
        int n = _tblPack.cardLines[0].getNumCards();

        NotifyMessage.PlayerMoveMulti msg = new NotifyMessage.PlayerMoveMulti(getPlayerID(),
                n, _waitMoveID);
        for (int i = 0; i < n; i++) {
            card = GetMinDefCard(_tblPack.cardLines[0].getCard(i), pack);
            if (card == null) {
                return false;
            } else { // remove card from pack
                pack.takeCard(card.getSuit(), card.getPower());
                msg.setCard(i, card.getSuit(), card.getPower());
            }
        }
        SendMessageToGame(msg);
        return true;
    }
}
