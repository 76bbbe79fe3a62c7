/*
 * Runs the opening auction. start forces a bid of 100 for the player after the dealer, unless that
 * player already holds a bid of 120 or more, and then gives the turn to the next player. Each
 * accepted PlayerBet is broadcast. A bet above 100 is recorded and the turn goes to the next
 * player who can still bet; anything else is a pass. Once only one bidder remains, the state moves
 * to ADD_CARDS.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;

public class Game1000FirstBetState extends Game1000State
{
	public Game1000FirstBetState()
	{
	}

	private void endBidding()
	{
		_game.setState(GAME_STATE.ADD_CARDS, RUN_STATE_TYPE.START);
	}

	private void onBid(int playerID, int bid)
	{
		_gameBoard.setBid(playerID, bid);
		setPlayerHand(_gameBoard.getNextPlayerCanBet(playerID));
	}

	private void onPass(int playerID)
	{
		_gameBoard.setPass(playerID);
		if (_gameBoard.getNumPlayersCanBid() == 1)
		{
			endBidding();
			return;
		}
		setPlayerHand(_gameBoard.getNextPlayerCanBet(playerID));
	}

	public void checkMessage(Object msg)
	{
		if (!(msg instanceof PlayerBet))
			return;

		PlayerBet message = (PlayerBet) msg;
		if (_gameBoard.getPlayerHand() != message.playerID || _game1000.getWaitMoveID() != message.moveID)
		{
			onErrorMove(message.playerID);
			return;
		}
		_game1000.incrementMoveID();
		_game1000.SendMessageToListeners(message);

		if (message.bet > 100)
			onBid(message.playerID, message.bet);
		else
			onPass(message.playerID);
	}

	@Override
	public void start()
	{
		super.start();
		int firstPlayer = _gameBoard.GetNextActivePlayer(_gameBoard.GetPlayerDeal());

		if (_gameBoard.getPlayerBid(firstPlayer) < 120)
		{
			_gameBoard.setBid(firstPlayer, 100);
			// The forced bid uses up the current move id, so the next player's message must carry
			// the following one.
			_game1000.SendMessageToListeners(new PlayerBet(firstPlayer, 100, _game1000.getWaitMoveID()));
			_game1000.incrementMoveID();
		}

		setPlayerHand(_gameBoard.GetNextActivePlayer(firstPlayer));
	}

	public Game1000FirstBetState(Game1000 game)
	{
		super(game, GAME_STATE.FIRST_BET);
	}

}
