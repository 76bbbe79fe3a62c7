/*
 * Keeps the card table and per-round scores for Bura, and scores each table by summing a point
 * value for every card on it. A player's place counts as in the game only while it has a player
 * and fewer than 12 points. Each finished table goes through DropTablePack: the winner comes from
 * the table pack, MoveWinPack adds the table's points to that winner and returns the cards to the
 * free pack, and the winner's see points are credited. Hand checks and move builders turn a
 * player's hand into multi-card move messages. save and load store the board's arrays and totals
 * in preferences under matching keys.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;
import java.util.Iterator;

public class BuraGameBoard extends CardGameBoard {
    static final long serialVersionUID = -5586418589091910333L;
    /**
     * Tables won by each player this round; newRound gives it one slot per player and MoveWinPack
     * increments it.
     */
    int _numWinCards[];
    /// line for see round points
    private int _roundSeePoints[] = new int[2];
    /**
     * See points of the cards now on the table; DropTablePack moves them to the winner's round
     * total and sets this back to zero.
     */
    private int _tableSeePoints;
    protected BuraAgreed _buraAgreed;

    /**
     * Point value indexed by card power: power 0 (the ace) is 11 and power 4 is 10. Powers 5 to 8
     * score nothing. load replaces this table with the saved one.
     */
    private int _cardPoints[] = {11, 4, 3, 2, 10, 0, 0, 0, 0};

    /// number card for suit
    @Override
    public int getNumCardsOnSuit() {
        return 9;
    }

    public BuraGameBoard() {
    }

    /**
     * Sums the point values of every card on the table; for example, a table holding powers 0 and
     * 4 scores 11 + 10 = 21.
     */
    protected int CalcTablePoints()
    {
        int res = 0;
        for (Iterator<Card> iter = ((BuraGameTablePack) _table).iterator(); iter.hasNext(); )
        {
            Card card = iter.next();
            res += _cardPoints[card.getPower()];
        }

        return res;
    }

    @Override
    protected GameTablePack CreateTablePack() {
        return new BuraGameTablePack(-1);
    }

    public BuraGameBoard(MessageManager messageManager, BuraAgreed buraAgreed) {
        // Each place counts as in the game only while it has a player and fewer than 12 points, so
        // noCardsToPlay skips a seat once it reaches 12.
        super(messageManager, 2, buraAgreed.players > 4, buraAgreed, new CardGamePlaceCreator() {
            @Override
            protected CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace() {
                    @Override
                    public boolean inGame() {
                        return _player != null && getPoints() < 12;
                    }
                };
            }
        });
        _buraAgreed = buraAgreed;
    }

    void DealNextCardsInRound() {
        // Nothing is dealt once the main pack is empty.
        if (_mainPack.getNumCards() > 0)
            dealCards(3, 1, _lastPlayerWinTable - 1);
    }

    void DropTablePack()
    {
        if (_timeToHideTrump > 0)
            HideTrump();

        // The winner is read from the table pack before MoveWinPack, because MoveWinPack clears
        // the table. The see points are then credited to the winner and reset so the next table
        // starts from zero.
        _lastPlayerWinTable = ((BuraGameTablePack) _table).winHand;
        MoveWinPack(_lastPlayerWinTable);
        _roundSeePoints[_lastPlayerWinTable] += _tableSeePoints;
        _tableSeePoints = 0;
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
    }

    protected void MoveWinPack(int nPlayer) {
        ++_numWinCards[nPlayer];
        // Points are taken from the table before the loop and clear below empty it; otherwise they
        // would always be 0.
        _place[nPlayer].addRoundPoints(CalcTablePoints());
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(nPlayer, _place[nPlayer].getRoundPoints()));
        for (Iterator<Card> iter = ((BuraGameTablePack) _table).iterator(); iter.hasNext(); ) {
            Card card = iter.next();
            _freePack.addCard(card);
        }
        ((BuraGameTablePack) _table).clear();
    }

    @Override
    protected void SendLoadGameParameters(int nPlayerID, GameState state, int nPreloadTableCards) {
        super.SendLoadGameParameters(nPlayerID, state, nPreloadTableCards);
        // The first card of the main pack is shown to a reloading player when _timeToHideTrump is
        // zero or more, and hidden when it is negative.
        if (_timeToHideTrump >= 0)
            _messageManager.sendMessageToListenerID(nPlayerID, new NotifyMessage.ShowMainPackFirstCard());
        else
            _messageManager.sendMessageToListenerID(nPlayerID, new NotifyMessage.HideMainPackFirstCard(0));
    }

    public void addTableSeePoints(int nPoints)
    {
        _tableSeePoints += nPoints;
    }

    public int getCardPoints(int nPower) {
        return _cardPoints[nPower];
    }

    /**
     * Builds a move holding only the aces in the player's hand, in hand order; the message size
     * comes from GetNumAces, so ind fills exactly that many slots.
     */
    NotifyMessage.PlayerMoveMulti getMoveMessageAllAces(int nPlayer, int nWaitMoveID) {
        CardPack pack = ((CardGamePlayerPlace) _place[nPlayer]).getPlayerPack();
        int num = BuraBestCombinationFinder.GetNumAces(pack);
        NotifyMessage.PlayerMoveMulti mess = new NotifyMessage.PlayerMoveMulti(nPlayer, num, nWaitMoveID);
        int ind = 0;
        for (int i = 0; i < pack.getNumCards(); ++i) {
            Card card = pack.getCard(i);
            // power 0 is the ace
            if (card.getPower() == 0) {
                mess.setCard(ind++, card.getSuit(), card.getPower());
            }
        }
        return mess;
    }

    NotifyMessage.PlayerMoveMulti getMoveMessageAllCards(int nPlayer, int nWaitMoveID) {
        int num = ((CardGamePlayerPlace) _place[nPlayer]).getNumCardsInPack();
        NotifyMessage.PlayerMoveMulti mess = new NotifyMessage.PlayerMoveMulti(nPlayer, num, nWaitMoveID);
        for (int i = 0; i < num; ++i) {
            Card card = ((CardGamePlayerPlace) _place[nPlayer]).getCard(i);
            mess.setCard(i, card.getSuit(), card.getPower());
        }
        return mess;
    }

    /**
     * Each claimed card must match a different held card; the used flags stop one held card from
     * matching twice. Claiming the same card twice while holding it once returns false. A null
     * array, a null entry or more cards than the hand holds also return false, and an empty array
     * returns true.
     */
    boolean isHeldByPlayer(int nPlayer, NotifyMessage.Card[] cards) {
        if (cards == null)
            return false;
        CardPack pack = ((CardGamePlayerPlace) _place[nPlayer]).getPlayerPack();
        int numHeld = pack.getNumCards();
        if (cards.length > numHeld)
            return false;
        boolean[] used = new boolean[numHeld];
        for (NotifyMessage.Card card : cards) {
            if (card == null)
                return false;
            int found = -1;
            for (int i = 0; i < numHeld; ++i) {
                Card held = pack.getCard(i);
                if (!used[i] && held.getSuit() == card.suit && held.getPower() == card.power) {
                    found = i;
                    break;
                }
            }
            if (found < 0)
                return false;
            used[found] = true;
        }
        return true;
    }

    /**
     * Counts only the first card line, and returns 0 while the table has no lines.
     */
    int getNumCardsOnTable() {
        if (((BuraGameTablePack) _table).numCardLines == 0)
            return 0;

        return ((BuraGameTablePack) _table).cardLines[0].getNumCards();
    }

    int getNumWinCards(int nID) {
        return _numWinCards[nID];
    }

    public int getRoundSeePoints(int nPlayer)
    {
        return _roundSeePoints[nPlayer];
    }

    protected void PlayerTryFinishg(int player) {
    }

    protected int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }

    /**
     * Every player has moved once the table has one card line per player still in the game.
     */
    boolean isAllPlayersMove() {
        return ((BuraGameTablePack) _table).numCardLines == getNumPlayersInGame();
    }

    /**
     * An automatic move is needed when the player must answer with as many cards as they hold,
     * that is, their whole hand.
     */
    boolean isNeedAutoMove(int nPlayerID) {
        return ((BuraGameTablePack) _table).cardLines[0].getNumCards()
                == ((CardGamePlayerPlace) _place[nPlayerID]).getNumCardsInPack();
    }

    @Override
    public boolean load(Preferences prefs) {
        // If the base load fails, false is returned and the Bura fields are left unchanged.
        if (!super.load(prefs))
            return false;

        _numWinCards = getIntArray(prefs, "numWinCards");
        _roundSeePoints = getIntArray(prefs, "roundSeePoints");
        _cardPoints = getIntArray(prefs, "cardPoints");
        _tableSeePoints = prefs.getInteger("tableSeePoints", 0);
        _buraAgreed = (BuraAgreed) _agreed;

        return true;
    }

    @Override
    public void newRound() {
        // The per-round state is reset before super.newRound, and the trump is set after it
        // returns, so the table gets the _trumpSuit value current at that point.
        _numWinCards = new int[_numPlayers];
        ((BuraGameTablePack) _table).clear();
        Arrays.fill(_roundSeePoints, 0);
        _tableSeePoints = 0;

        super.newRound();
        ((BuraGameTablePack) _table).setTrumpSuit(_trumpSuit);
    }

    /**
     * Only the first seat still in the game is checked: the result is true if that seat's hand is
     * empty, or if no seat is in the game.
     */
    boolean noCardsToPlay() {
        for (int i = 0; i < _numPlayers; ++i) {
            if (_place[i].inGame()) {
                return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
            }
        }
        return true;
    }

    @Override
    public void save(Preferences prefs) {
        super.save(prefs);

        putIntArray(prefs, "numWinCards", _numWinCards);
        putIntArray(prefs, "roundSeePoints", _roundSeePoints);
        putIntArray(prefs, "cardPoints", _cardPoints);
        prefs.putInteger("tableSeePoints", _tableSeePoints);
    }

}
