/*
 * Holds the Minelor table state on the server side: the deck, the seats, the trump and the current
 * trick, kept in a MinelorGameTablePack. When a trick is complete, DropTablePack takes the winner
 * from the table's winHand. MoveWinPack then scores every card of every line through cardPoints,
 * moves the cards to _freePack and clears the table, and DealNextCardsInRound refills the hands.
 * _numWinCards is rebuilt in newRound and is saved and loaded alongside the base board state. The
 * round state calls the package-private helpers to build auto-move messages and to test whether
 * the trick is full or a player must play the whole hand.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Board for Minelor. Tricks move to _freePack once scored, and _numWinCards counts tricks taken
 * per player in the current round.
 */
public class MinelorGameBoard extends CardGameBoard
{
    static final long serialVersionUID = -2086418589091910333L;

    /**
     * Set in the constructor, and recast from _agreed in load.
     */
    public MinelorAgreed _minelorAgreed;

    /**
     * Replaced in newRound by a zeroed array sized to _numPlayers, and persisted under the key
     * numWinCards.
     */
    public int[] _numWinCards;
    /**
     * Points per card power, indexed by Card.getPower(): power 0 scores 11, power 4 scores 10, and
     * powers 5 to 8 score nothing; the nine entries match getNumCardsOnSuit.
     */
    public int[] cardPoints = {11, 4, 3, 2, 10, 0, 0, 0, 0};

    public MinelorGameBoard() {
    }

    /**
     * Sums points over every card the table iterator yields, which covers the unplaced cards and
     * all lines; for example, a power-0 card and a power-4 card give 11 + 10 = 21.
     */
    protected int CalcTablePoints() {
        int points = 0;

        for ( Card card : (MinelorGameTablePack)_table)
        {
            points += cardPoints[card.getPower()];
        }
        return points;
    }

    @Override
    protected GameTablePack CreateTablePack() {
        // Starts with trump -1, so no suit is raised until newRound calls setTrumpSuit.
        return new MinelorGameTablePack(-1);
    }

    void DealNextCardsInRound() {
		// Deals only while the main pack still has cards; once it is empty, players finish with
		// the cards they hold.
		if(_mainPack.getNumCards() > 0)
			dealCards( 4, 1, _lastPlayerWinTable -1);
	}

    void DropTablePack() {
        if(_timeToHideTrump > 0)
            HideTrump();

        // winHand is the player whose line sits at cardLines[0], the last move to beat the trick;
        // it must be read before MoveWinPack clears the table and resets winHand to -1.
        _lastPlayerWinTable = ((MinelorGameTablePack) _table).winHand;
        MoveWinPack(_lastPlayerWinTable);

        // Listeners get the winner after MoveWinPack has already sent PlayerRoundPoints.
        _messageManager.sendMessageToAllListeners( new NotifyMessage.DropTableCards(_lastPlayerWinTable) );
    }

    protected void MoveWinPack(int playerWinID)
    {
        // The points must be counted here, before the loop and clear below empty the table.
        _numWinCards[playerWinID]++;
        _place[playerWinID].addRoundPoints( CalcTablePoints() );

        _messageManager.sendMessageToAllListeners( new NotifyMessage.PlayerRoundPoints( playerWinID, _place[playerWinID].getRoundPoints()) );

        // Moves every card of every line to _freePack through the table iterator; clear then drops
        // the lines and resets winHand.
        for( Card card : (MinelorGameTablePack)_table)
            _freePack.addCard(card);
        ((MinelorGameTablePack)_table).clear();
    }

    @Override
    protected void SendLoadGameParameters(int pID, GameState gameState, int waitMoveID) {
        super.SendLoadGameParameters(pID, gameState, waitMoveID);

        // Tells only the loading player pID whether the first main pack card is shown; any value
        // of _timeToHideTrump from 0 upward counts as shown.
        if(_timeToHideTrump >= 0)
			_messageManager.sendMessageToListenerID(pID, new NotifyMessage.ShowMainPackFirstCard() );
		else
			_messageManager.sendMessageToListenerID(pID, new NotifyMessage.HideMainPackFirstCard(0) );
	}

	@Override
	public CardPack getMainPack() {
		return _mainPack;
	}

    NotifyMessage.PlayerMoveMulti getMoveMessageAllAces(int iPlayer, int waitMoveID) {

        CardPack pack = ((CardGamePlayerPlace)_place[iPlayer]).getPlayerPack();

        // The slot count comes from GetNumPower for power 0, so it matches the number of power-0
        // cards the loop below fills.
        int numAces = MinelorBestCombinationFinder.GetNumPower( pack, 0);
        NotifyMessage.PlayerMoveMulti moveMessage =
                new NotifyMessage.PlayerMoveMulti(iPlayer, numAces, waitMoveID);

        int acePos = 0;
        for(int i=0; i < pack.getNumCards(); i++) {
            Card card = pack.getCard(i);
            if(card.getPower() == 0)
                moveMessage.setCard(acePos++, card.getSuit(), card.getPower() );
        }
        return moveMessage;
    }

    NotifyMessage.PlayerMoveMulti getMoveMessageAllCards(int iPlayer, int waitMoveID) {

    int numCards = ((CardGamePlayerPlace)_place[iPlayer]).getNumCardsInPack();
    NotifyMessage.PlayerMoveMulti moveMessage =
            new NotifyMessage.PlayerMoveMulti(iPlayer, numCards, waitMoveID);

        // Copies the whole hand in hand order, so the move plays every card the player holds.
        for(int i=0; i < numCards; i++) {
            Card card = ((CardGamePlayerPlace)_place[iPlayer]).getCard(i);
            moveMessage.setCard(i, card.getSuit(), card.getPower() );
        }
        return moveMessage;
    }

    int getNumCardsOnTable()
    {
        // With no lines yet the trick is empty; otherwise the leading line's size is the number of
        // cards each later move must match.
        if(((MinelorGameTablePack)_table).numCardLines == 0)
            return 0;
        return ((MinelorGameTablePack)_table).cardLines[0].getNumCards();
    }

    @Override
    public int getNumPlayers() {
        return _numPlayers;
    }

    int getNumWinCards(int nPlayer) {
        return _numWinCards[nPlayer];
    }

    @Override
    public CardPack getPlayerPack(int playerID) {
    return ((CardGamePlayerPlace) _place[playerID]).getPlayerPack();
}

    protected int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }

    public int getTrumpCardPoints()
    {
        // Returns the points of the main pack's first card, or 0 once the pack is empty.
        if(_mainPack.getNumCards() > 0)
           return cardPoints[_mainPack.getCard(0).getPower()];
        return 0;
    }

    @Override
    public int getTrumpSuit() {
        return _trumpSuit;
    }

    boolean isAllPlayersMove() {
        // The trick is complete when the table holds one line per player still in game.
        return ((MinelorGameTablePack)_table).numCardLines == getNumPlayersInGame();
    }

    boolean isNeedAutoMove(int iPlayer) {
        // True when the player holds exactly as many cards as the leading line, so the move must
        // use the whole hand; this needs at least one line on the table.
        return ((MinelorGameTablePack)_table).cardLines[0].getNumCards() == ((CardGamePlayerPlace)_place[iPlayer]).getNumCardsInPack();
    }

    @Override
    public boolean load(Preferences preferences)
    {
        if(!super.load(preferences))
            return false;
        // Restores the per-player trick counts written by save under the same key.
        _numWinCards = getIntArray( preferences, "numWinCards");
        _minelorAgreed = (MinelorAgreed)_agreed;
        return true;
    }

    @Override
    public void newRound()
    {
        // Fresh zeroed counts and an empty table come before super.newRound; the table gets the
        // trump suit afterwards, using _trumpSuit as it stands at that point.
        _numWinCards = new int[_numPlayers];
        ((MinelorGameTablePack)_table).clear();

        super.newRound();

        ((MinelorGameTablePack)_table).setTrumpSuit(_trumpSuit);
    }

    boolean noCardsToPlay() {
        // Decides from the first seat whose inGame() is true: an empty hand there ends play, and
        // with nobody in game it returns true.
        for(int i=0; i < _numPlayers; i++)
            if(_place[i].inGame()) {
                return ((CardGamePlayerPlace)_place[i]).getNumCardsInPack() == 0;
            }
            return true;
    }

    @Override
    public void save(Preferences preferences)
    {
        super.save(preferences);
        putIntArray(preferences, "numWinCards", _numWinCards );
    }

    public MinelorGameBoard(MessageManager messageManager, MinelorAgreed minelorAgreed) {
        // Seats are capped at 4, matching the four-line table; the flag passed next is true only
        // when more than four players are agreed.
        super(messageManager,  Math.min( 4, minelorAgreed.players ), minelorAgreed.players > 4, minelorAgreed, new CardGamePlaceCreator() {
            @Override
            protected CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace() {
                    @Override
                    public boolean inGame() {
                        // A seat counts as in game while a player sits there and their points stay
                        // below 12.
                        return _player != null && getPoints() < 12;
                    }
                };
            }
        });
        _minelorAgreed = minelorAgreed;
    }

    @Override
    public int getNumCardsOnSuit() { return 9; }
}
