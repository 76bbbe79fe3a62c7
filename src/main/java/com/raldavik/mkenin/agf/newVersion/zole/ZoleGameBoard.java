/*
 * Holds the Zole table state and scoring on top of the generic card board: a 26-card deck, card
 * point values, the bet winner, per-player piles of taken cards and a per-player table of suits
 * each player has shown they lack. newRound clears the bet and special-round fields and rebuilds
 * the piles. Each trick then passes through MoveCardToTable, which updates the suit table, and
 * DropTablePack, which picks the winner, moves the cards with MoveWinPack and reports points. When
 * _specialRoundCode is 0 or more and the main pack still has cards, its first card also joins each
 * trick, may leave the trick without a winner, and scores are reported as trick counts. save and
 * load persist the same fields under matching keys.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import androidx.compose.animation.a_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.ZoleAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class ZoleGameBoard extends CardGameBoard {
    static final long serialVersionUID = -1118418589091910388L;
    /**
     * Point value per card power, read by calcPackPoints as cardPoints[power]: power 0 scores 11,
     * power 4 scores 10, powers 1 to 3 score 4, 3 and 2, and powers 5 to 8 score nothing.
     */
    public int[] cardPoints = new int[]{11, 4, 3, 2, 10, 0, 0, 0, 0};
    protected ZoleAgreed _zoleAgreed;
    /**
     * -1 means no bet has been made this round; newRound resets it and load defaults to it.
     */
    private int _activeBetCode;
    private int _numRounds;
    private int _plBetWinner;
    /**
     * Indexed [player][suit] with 8 suit slots; set by MoveCardToTable and replaced with a fresh
     * all-false table by newRound.
     */
    private boolean[][] _playerNotHaveSuit;
    /**
     * -1 outside a special round; any value of 0 or more switches DropTablePack, MoveWinPack and
     * the score messages to special-round behaviour.
     */
    private int _specialRoundCode;
    /**
     * One pile per player of the cards they won this round, used for trick counts and
     * SendShowTakeCards; the same cards are also added to _freePack.
     */
    private CardPack[] _takeCards;


    public ZoleGameBoard() {
        _numRounds = 0;
        _specialRoundCode = -1;
    }

    private void sendRoundPointsToPlayer(int plIndex) {
        // In a special round listeners get the number of tricks taken rather than the card points.
        if (_specialRoundCode >= 0) {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(plIndex, getNumTakes(plIndex)));
        } else {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(plIndex, _place[plIndex].getRoundPoints()));
        }
    }

    @Override
    public GameTablePack CreateTablePack() {
        return new ZoleGameTablePack();
    }

    public void DropTablePack() {
        if (_timeToHideTrump > 0.0f) {
            HideTrump();
        }
        GameTablePack gt = _table;
        int i = _lastMoveCardPlayer;
        // Default winner from the table's own ranking, counted from the player who played the last
        // card.
        _lastPlayerWinTable = gt.CheckWinnerMove(false, i);
        // In a special round the first main-pack card acts as a reference card that the table
        // cards must beat.
        if (_specialRoundCode >= 0 && _mainPack.getNumCards() > 0) {
            Card cards = _mainPack.getCard(0);
            // The result is 0 when no table card beats the reference, otherwise the index of the
            // best table card plus one.
            int iWin = ((ZoleGameTablePack) _table).getTableWinCard(cards);
            if (iWin != 0) {
                Card cWin = ((ZoleGameTablePack) _table).getCard(iWin - 1);
                for (int j = 0; j < _table.getNumCards(); j++) {
                    Card cid = _table.getCard(j);
                    if (cWin.getSuit() == cid.getSuit() && cWin.getPower() == cid.getPower()) {
                        // Maps the table position of the winning card to a seat, counting back
                        // from the last player to move.
                        _lastPlayerWinTable = ((ZoleGameTablePack) _table).getPlayerHand(j, _lastMoveCardPlayer);
                        break;
                    }
                }
            } else {
                // Nobody beat the reference card, so the trick has no winner and MoveWinPack
                // discards it.
                _lastPlayerWinTable = -1;
            }
        }
        MoveWinPack(_lastPlayerWinTable);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
        // Points are only reported for a real winner; -1 sends no score message.
        if (_lastPlayerWinTable >= 0) {
            sendRoundPointsToPlayer(_lastPlayerWinTable);
        }
    }

    @Override
    public void FindFirstMovePlayer() {
        _firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
    }

    public int getBetWinner() {
        return _plBetWinner;
    }

    public int getLastBetCode() {
        return _activeBetCode;
    }

    public int getMainPackPoints() {
        return calcPackPoints(_mainPack);
    }

    public int getNumRounds() {
        return _numRounds;
    }

    public boolean isContinueBetRound() {
        // Bidding continues while no bet code has been set and the turn has not come back around
        // to the dealer.
        return _activeBetCode < 0 && getPlayerHand() != _playerDeal;
    }

    public int getNumTakeCards(int i) {
        return _takeCards[i].getNumCards();
    }

    public int getNumTakes(int i) {
        // Integer division of taken cards by players, e.g. 7 taken cards with 3 players gives 2.
        return getNumTakeCards(i) / getNumPlayers();
    }

    public int getSpecialRoundCode() {
        return _specialRoundCode;
    }

    public boolean isAllPlayersMove() {
        return _table.getNumCards() == getNumPlayersInGame();
    }

    public boolean IsPlayerNotHaveSuit(int plIndex, int suitIndex) {
        return _playerNotHaveSuit[plIndex][suitIndex];
    }

    @Override
    public boolean load(Preferences prefs) {
        if (!super.load(prefs)) {
            return false;
        }
        // Missing keys fall back to -1 for bet winner, bet code and special code, and to 0 rounds.
        _plBetWinner = prefs.getInteger("plBetWinner", -1);
        _activeBetCode = prefs.getInteger("_activeBetCode", -1);
        _specialRoundCode = prefs.getInteger("_specialRoundCode", -1);
        _numRounds = prefs.getInteger("_numRounds", 0);
        _zoleAgreed = (ZoleAgreed) _agreed;
        // The piles and the suit table are rebuilt, sized by the loaded player count, before their
        // saved contents are read.
        _takeCards = new CardPack[getNumPlayers()];
        for (int i = 0; i < _takeCards.length; i++) {
            _takeCards[i] = new CardPack();
            _takeCards[i].load(prefs, "takeCards_" + i + "_");
        }
        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
        for (int i2 = 0; i2 < _playerNotHaveSuit.length; i2++) {
            for (int j = 0; j < _playerNotHaveSuit[i2].length; j++) {
                _playerNotHaveSuit[i2][j] = prefs.getBoolean(a_2.k(i2, j, "playerNotHaveSuit_", "_"), false);
            }
        }
        return true;
    }

    public boolean noCardsToPlay() {
        for (int i = 0; i < _numPlayers; i++) {
            if (_place[i].inGame()) {
                // Returns as soon as the first place in game is found, so only that player's hand
                // count decides; if no place is in game the answer is true.
                return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
            }
        }
        return true;
    }

    public void playerBet(int plIndex, int code) {
        // Every bet code becomes the active one, but only a code above 0 makes the player the bet
        // winner; 0 leaves the previous winner in place.
        _activeBetCode = code;
        if (code > 0) {
            _plBetWinner = plIndex;
        }
    }

    public void playerTakePrikup() {
        int n = _mainPack.getNumCards();
        for (int i = 0; i < n; i++) {
            // Cards are taken from the end of the main pack until it is empty and each is
            // announced to listeners; _plBetWinner must already be a valid seat.
            Card c = _mainPack.takeLastCard();
            ((CardGamePlayerPlace) _place[_plBetWinner])._pack.addCard(c);
            _messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(_plBetWinner, c.getSuit(), c.getPower()));
        }
    }

    @Override
    public void save(Preferences prefs) {
        super.save(prefs);
        prefs.putInteger("plBetWinner", _plBetWinner);
        prefs.putInteger("_activeBetCode", _activeBetCode);
        prefs.putInteger("_specialRoundCode", _specialRoundCode);
        prefs.putInteger("_numRounds", _numRounds);
        // save reads _takeCards.length and _playerNotHaveSuit.length, so newRound or load must
        // have created both arrays before it is called.
        for (int i = 0; i < _takeCards.length; i++) {
            if (_takeCards[i] != null) {
                _takeCards[i].save(prefs, "takeCards_" + i + "_");
            }
        }
        for (int i2 = 0; i2 < _playerNotHaveSuit.length; i2++) {
            for (int j = 0; j < _playerNotHaveSuit[i2].length; j++) {
                prefs.putBoolean(a_2.k(i2, j, "playerNotHaveSuit_", "_"), _playerNotHaveSuit[i2][j]);
            }
        }
    }

    public ZoleGameBoard(MessageManager messageManager, ZoleAgreed zoleAgreed) {
        // Places made here always report inGame as true, so code that skips players not in game
        // treats every seat as active.
        super(messageManager, zoleAgreed.players, false, zoleAgreed, new CardGamePlaceCreator() {
            @Override // com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace() {
                    @Override // com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace, com.raldavik.mkenin.agf.newVersion.GamePlayerPlace
                    public boolean inGame() {
                        return true;
                    }
                };
            }
        });
        _numRounds = 0;
        _specialRoundCode = -1;
        _zoleAgreed = zoleAgreed;
    }

    public void addRoundPoints(int plIndex, int n) {
        _place[plIndex].addRoundPoints(n);
        sendRoundPointsToPlayer(plIndex);
    }

    public void addSpecialRoundCode() {
        _specialRoundCode++;
    }

    public int calcPackPoints(CardPack pack) {
        int res = 0;
        // Sums cardPoints by power; e.g. cards of power 0, 4 and 6 give 11 + 10 + 0 = 21.
        for (Card i : pack._cards) {
            res += cardPoints[i.getPower()];
        }
        return res;
    }

    public int calcTablePoints() {
        return calcPackPoints(_table);
    }

    @Override
    public void newRound() {
        // Bet and special-round state are cleared before super.newRound runs, and the piles and
        // suit table are rebuilt after it, sized by the player count.
        _table.clear();
        _activeBetCode = -1;
        _plBetWinner = -1;
        _specialRoundCode = -1;
        _numRounds++;
        super.newRound();
        NotifyMessage.CanDeclarationPlayer msg = new NotifyMessage.CanDeclarationPlayer(-1);
        _messageManager.sendMessageToAllListeners(msg);
        this._takeCards = new CardPack[getNumPlayers()];
        for (int i = 0; i < this._takeCards.length; i++) {
            this._takeCards[i] = new CardPack();
        }
        this._playerNotHaveSuit = new boolean[getNumPlayers()][8];
    }

    @Override
    public CardPack createMainPack() {
        int n = getNumCardsOnSuit();
        getNumPlayers();
        CardPack pack = new CardPack();
        // all cards of suit 2, other suits only up to power 5
        for (byte b = 0; b < n; b = (byte) (b + 1)) {
            // With 8 powers this gives 8 cards of suit 2 and 6 of each other suit, 26 cards in
            // all, shuffled before return.
            for (byte s2 = 0; s2 < 4; s2 = (byte) (s2 + 1)) {
                if (s2 == 2 || b <= 5) {
                    pack.addCard(new Card(s2, b));
                }
            }
        }
        pack.shufflePack();
        return pack;
    }

    @Override
    public int getNumCardsOnSuit() {
        return 8;
    }

    public int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }

    public void MoveWinPack(int winnerPlayer) {
        // With no winner the table cards go straight to the free pack, and in a special round the
        // reference card from the main pack is discarded with them.
        if (winnerPlayer < 0) {
            for (Card temp : _table) {
                _freePack.addCard(temp);
            }
            _table.clear();
            if (_specialRoundCode >= 0 && _mainPack.getNumCards() > 0) {
                _freePack.addCard(_mainPack.takeCard(0));
            }
            return;
        }
        // Points come from the table only, computed before the main-pack card is added, so in a
        // special round that card joins the winner's pile but adds no points.
        int power = calcTablePoints();
        // Points are added here without a message; DropTablePack announces them afterwards.
        _place[winnerPlayer].addRoundPoints(power);
        for (Card card : _table) {
            _takeCards[winnerPlayer].addCard(card);
            _freePack.addCard(card);
        }
        if (_specialRoundCode >= 0 && _mainPack.getNumCards() > 0) {
            Card card2 = _mainPack.takeCard(0);
            _takeCards[winnerPlayer].addCard(card2);
            _freePack.addCard(card2);
        }
        _table.clear();
    }

    /**
     * Suit voids are inferred after the new card is placed. If it differs in suit from the lead,
     * its player is marked as lacking the lead suit. The player is also marked as lacking trump
     * when that card was not trump and a trump suit is set.
     */
    public void MoveCardToTable(int plIndex, int s, int p, boolean declaration) {
        super.MoveCardToTable(plIndex, s, p);
        // The lead card at index 0 is never compared with itself, so inference starts with the
        // second card.
        if (_table.getNumCards() > 1) {
            Card card = _table.getLastCard();
            if (_table.getCard(0).getSuit() != card.getSuit()) {
                this._playerNotHaveSuit[plIndex][_table.getCard(0).getSuit()] = true;
                if (card.getSuit() != _trumpSuit && this._trumpSuit >= 0) {
                    this._playerNotHaveSuit[plIndex][this._trumpSuit] = true;
                }
            }
        }
    }

    @Override
    public boolean UseTrumpSuitInGame() {
        return false;
    }

    @Override // com.raldavik.mkenin.agf.newVersion.CardGameBoard, com.raldavik.mkenin.agf.newVersion.BaseGameBoard
    public void SendLoadGameParameters(int type, GameState gameState, int state) {
        super.SendLoadGameParameters(type, gameState, state);
    }

    public void SendShowTakeCards() {
        // Sends each player's pile of taken cards, one message per seat.
        for (int i = 0; i < _takeCards.length; i++) {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
        }
    }
}
