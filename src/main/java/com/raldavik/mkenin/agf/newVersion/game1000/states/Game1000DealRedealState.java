/*
 * Runs the redeal check after the deal. Starting with the player after the dealer, it walks the
 * active players and sends a RedealTypeQuestion to the first one whose hand qualifies. It then
 * waits for that player's PlayerBet. A positive answer forces a redeal and a new round; any other
 * answer moves on to the next qualifying player not yet asked. When no one is left, OnEndRound
 * moves to ADD_CARDS in a golden round that is not dark, and to FIRST_BET otherwise. IsCanRedeal
 * sets _waitRedealCode as a side effect, and the outgoing messages carry that code.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.NeedRedeal;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;
import com.raldavik.mkenin.netmsg.NotifyMessage.RedealTypeQuestion;

import java.util.HashSet;
import java.util.Set;

public class Game1000DealRedealState extends Game1000State
{
	/**
	 * Set to 1 for four power-5 cards and 0 for a low point total; start resets it to -1.
	 */
	protected int _waitRedealCode;
	/**
	 * Players already asked in this pass, so a refusal is not asked again; cleared on redeal and
	 * on leaving the state because the instance is reused.
	 */
	private Set<Integer> _checkedPlayers = new HashSet<>();

	private void CheckHandsForRedeal()
	{
		// The search begins at _checkedHand itself, which is the player after the dealer on start
		// and the refusing player after a refusal; the refuser is skipped because it is already in
		// _checkedPlayers.
		int nPlayerWait = GetPlayerCanRedeal(_checkedHand);
		if (nPlayerWait < 0)
			OnEndRound();
		else
		{
			_checkedHand = nPlayerWait;
			_checkedPlayers.add(nPlayerWait);
			_game1000.SendMessageToListener(nPlayerWait, new RedealTypeQuestion(_waitRedealCode));
			setPlayerHand(_checkedHand);
		}
	}

	/**
	 * Visits at most getNumPlayers players and stops early once GetNextActivePlayer wraps back to
	 * startPlayer; returns -1 if none qualifies.
	 */
	private int GetPlayerCanRedeal(int startPlayer)
	{
		int nPlayerFind = startPlayer;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
		{
			if (!_checkedPlayers.contains(nPlayerFind) && IsCanRedeal(nPlayerFind))
				return nPlayerFind;
			nPlayerFind = _gameBoard.GetNextActivePlayer(nPlayerFind);
			if (nPlayerFind == startPlayer)
				break;
		}
		return -1;
	}

	private void PlayerBet(PlayerBet message)
	{
		// A positive bet accepts the redeal; zero or a negative bet declines it.
		if (message.bet > 0)
			SetNeedRedeal(message.playerID, _waitRedealCode);
		else
		{
			_checkedHand = message.playerID;
			CheckHandsForRedeal();
		}
	}

	private void SetNeedRedeal(int nPlayerDeal, int waitRedealCode)
	{
		_checkedPlayers.clear();
		_gameBoard.setLastRoundRedeal();
		_game1000.SendMessageToListeners(new NeedRedeal(nPlayerDeal, waitRedealCode));
		_game1000.InitNewRound();
	}

	public boolean IsCanRedeal(int playerID)
	{
		System.out.println("check redelal : " + playerID);
		// four cards of power 5 give redeal code 1, too few points on hand give code 0
		if (_gameBoard.getPlayerPack(playerID).getNumCardsByPower(5) == 4)
		{
			_waitRedealCode = 1;
			return true;
		}
		// The limit is 18 points with two players and 14 otherwise. For example, 13 points with
		// three players qualifies with code 0. A hand meeting both rules gets code 1 because that
		// check runs first.
		if (_gameBoard.getPointsOnHand(playerID) < (_gameBoard.getNumPlayers() == 2 ? 18 : 14))
		{
			_waitRedealCode = 0;
			return true;
		}
		return false;
	}

	public void OnEndRound()
	{
		_checkedPlayers.clear();
		if (_gameBoard.getGoldenRound() > 0 && !_gameBoard.isDarkRound())
		{
			// Announces the bid winner at 120 with move id 0 before skipping the bidding.
			_game.SendMessageToListeners(new PlayerBet(_gameBoard.getBidWinner(), 120, 0));
			_game.setState(GAME_STATE.ADD_CARDS, RUN_STATE_TYPE.START);
		}
		else
			_game.setState(GAME_STATE.FIRST_BET, RUN_STATE_TYPE.START);

	}

	@Override
	public void checkMessage(Object msg)
	{
		if (msg instanceof PlayerBet)
		{
			PlayerBet message = (PlayerBet) msg;
			// The move id is advanced before handling, so a repeated message no longer matches and
			// is rejected.
			if (_gameBoard.getPlayerHand() == message.playerID && _game1000.getWaitMoveID() == message.moveID)
			{
				_game1000.incrementMoveID();
				PlayerBet(message);
			}
			else
				onErrorMove(message.playerID);
		}
	}

	@Override
	public void sendParameters(int listener)
	{
		// Re-sends the pending question to a single listener; this also recomputes
		// _waitRedealCode.
		if (IsCanRedeal(_gameBoard.getPlayerHand()))
			_game1000.SendMessageToListener(listener, new RedealTypeQuestion(_waitRedealCode));
		super.sendParameters(listener);
	}

	public Game1000DealRedealState()
	{

	}

	@Override
	public void start()
	{
		super.start();
		_waitRedealCode = -1;
		_checkedHand = _gameBoard.GetNextActivePlayer(_gameBoard._playerDeal);
		CheckHandsForRedeal();
	}

	public Game1000DealRedealState(Game1000 game)
	{
		this(game, GAME_STATE.REDEAL_AT_START);
	}

	public Game1000DealRedealState(Game1000 game, GAME_STATE type)
	{
		super(game, type);
	}

}
