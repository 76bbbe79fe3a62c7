/*
 * Offers a redeal during play. It finds a player holding four power-5 cards, sends them a
 * RedealTypeQuestion with code 1 and waits for their PlayerBet. A positive bet records a redeal
 * and starts a new round. Any other answer, or no qualifying player, continues to GAME_ROUND. Only
 * one player is ever asked, because a refusal ends the state at once.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.NeedRedeal;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;
import com.raldavik.mkenin.netmsg.NotifyMessage.RedealTypeQuestion;

public class Game1000GameRedealState extends Game1000State
{
	protected int _waitRedealCode;

	private void CheckHandsForRedeal()
	{
		int nPlayerWait = GetPlayerCanRedeal(_checkedHand);
		if (nPlayerWait < 0)
			OnEndRound();
		else
		{
			_checkedHand = nPlayerWait;
			_game1000.SendMessageToListener(nPlayerWait, new RedealTypeQuestion(_waitRedealCode));
			setPlayerHand(_checkedHand);
		}
	}

	private int GetPlayerCanRedeal(int startPlayer)
	{
		// The search begins after startPlayer, so startPlayer is visited last. It stops after
		// getNumPlayers steps or on wrapping back to the first player, and returns -1 if no one
		// qualifies.
		int firstPlayer = _gameBoard.GetNextActivePlayer(startPlayer);
		int nPlayerFind = firstPlayer;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
		{
			if (IsCanRedeal(nPlayerFind))
				return nPlayerFind;
			nPlayerFind = _gameBoard.GetNextActivePlayer(nPlayerFind);
			if (nPlayerFind == firstPlayer)
				break;
		}
		return -1;
	}

	private void PlayerBet(PlayerBet msg)
	{
		// Unlike the check at the start of the round, a refusal does not lead to asking other
		// players.
		if (msg.bet > 0)
			SetNeedRedeal(msg.playerID, _waitRedealCode);
		else
			OnEndRound();
	}

	private void SetNeedRedeal(int nPlayerDeal, int waitRedealCode)
	{
		// No set of asked players is kept here, so there is nothing to clear before the new round.
		_gameBoard.setLastRoundRedeal();
		_game1000.SendMessageToListeners(new NeedRedeal(nPlayerDeal, waitRedealCode));
		_game1000.InitNewRound();
	}

	public boolean IsCanRedeal(int playerID)
	{
		System.out.println("check game redelal : " + playerID);
		// four cards of power 5 give redeal code 1
		if (_gameBoard.getPlayerPack(playerID).getNumCardsByPower(5) == 4)
		{
			_waitRedealCode = 1;
			return true;
		}

		return false;
	}

	public void OnEndRound()
	{
		_game.setState(GAME_STATE.GAME_ROUND, RUN_STATE_TYPE.START);
	}

	@Override
	public void checkMessage(Object msg)
	{
		if (msg instanceof PlayerBet)
		{
			PlayerBet message = (PlayerBet) msg;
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
		// Re-sends the question to a single listener if the player in hand qualifies.
		if (IsCanRedeal(_gameBoard.getPlayerHand()))
			_game1000.SendMessageToListener(listener, new RedealTypeQuestion(_waitRedealCode));
		super.sendParameters(listener);
	}

	public Game1000GameRedealState()
	{

	}

	@Override
	public void start()
	{
		super.start();
		_waitRedealCode = -1;
		CheckHandsForRedeal();
	}

	public Game1000GameRedealState(Game1000 game)
	{
		this(game, GAME_STATE.REDEAL_IN_GAME);
	}

	public Game1000GameRedealState(Game1000 game, GAME_STATE type)
	{
		super(game, type);
	}

}
