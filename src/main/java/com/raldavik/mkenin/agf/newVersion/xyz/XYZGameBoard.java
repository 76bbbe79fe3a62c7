/*
 * Holds this game's card state: hands, the table pack and the agreed rules. It picks the first
 * mover, finds the next player still holding cards, decides when a round ends and moves cards
 * between the table and hands.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.XYZAgreed;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;

public class XYZGameBoard extends CardGameBoard
{

	static final long serialVersionUID = -6686418589091910999L;

	private XYZGameTablePack _xyzTable;
	protected XYZAgreed _xyzAgreed;

	public GameTablePack CreateTablePack()
    {
        _xyzTable = new XYZGameTablePack();
        return _xyzTable;
    }

    /**
     * The last player holding suit 2 at power numCardsOnSuit-1 moves first; if nobody holds it,
     * player 0 does.
     */
    public void FindFirstMovePlayer()
    {
        _firstMovePlayer = 0;
		for(int i=0; i<getNumPlayers(); i++)
		{
			if(getPlayerPack(i).findCard(2, _xyzAgreed.numCardsOnSuit-1))
			{
				_firstMovePlayer = i;
			}

		}
    }

	/**
	 * Skips players out of the game or with no cards, taking at most _numPlayers steps; if all are
	 * skipped, the player reached after those steps is returned.
	 */
	public int GetNextPlayerNotLost(int currPlayID)
	{
		int nextP = GetNextPlayer(currPlayID);
		int j = 0;
		while (j < _numPlayers && (!_place[nextP].inGame() || getNumCards(nextP) <= 0))
		{
			nextP = GetNextPlayer(nextP);
			j++;
		}
		return nextP;
	}

	public void SendLoadGameParameters(int playerID, GameState _state, int moveID)
	{
		super.SendLoadGameParameters(playerID, _state, moveID);
	}

	public int getNumCards(int iPlayer)
	{
		return getPlayerPack(iPlayer).getNumCards();
	}
	
	public int getNumCardsOnSuit()
	{
		return _xyzAgreed.numCardsOnSuit;
	}

	/**
	 * In shootout the round ends when at most one player still has cards; otherwise it ends once
	 * the current hand is empty.
	 */
	public boolean isNeedRoundOver()
	{
		if (_xyzAgreed.shootout)
		{
			int activePlayers = 0;
			for (int i = 0; i < getNumPlayers(); i++)
			{
				if (getNumCards(i) > 0)
					activePlayers++;
			}
			return activePlayers <= 1;
		}
		else
			return getNumCards(getPlayerHand()) == 0;
	}

	@Override
	public boolean UseTrumpSuitInGame() { return false;	}

	@Override
	public boolean load(Preferences preferences)
	{
		if(!super.load(preferences))
			return false;
		_xyzAgreed = (XYZAgreed) _agreed;
		return true;
	}

	@Override
	public void newRound() {
		// The table is cleared before the base class starts the new round.
		_xyzTable.clear();
		super.newRound();
	}

	public boolean noCardsToPlay()
	{
		for(int i=0; i<_numPlayers; i++)
			if(_place[i].inGame())
				if(((CardGamePlayerPlace)_place[i]).getNumCardsInPack()>0)
					return false;

		return true;
	}
 	
	@Override
	public void save(Preferences preferences)
	{
		super.save(preferences);
	}

	/**
	 * Takes from the top of the table one card at a time, so the most recent card reaches the hand
	 * first.
	 */
	public void takeCardFromTable(int playerID, int numCards)
	{
		CardGamePlayerPlace place = getPlace(playerID);
		for(int i=0; i<numCards; i++)
			place.addCard(_table.takeLastCard());

	}

	public XYZGameBoard(MessageManager pmessageManager, XYZAgreed agreed)
	{
		super(pmessageManager, agreed.players, false, agreed, new CardGamePlaceCreator()
        {
            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace();
            }
        });
		_xyzAgreed = agreed;
	}

	public XYZGameBoard()
	{

	}
}
