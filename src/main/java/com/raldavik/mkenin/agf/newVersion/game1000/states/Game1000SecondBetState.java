/*
 * Asks the bid winner to confirm or raise the contract. A negative bet gives up the round through
 * setPlayerWrite and RoundOver. Any other bet raises the bid when it is at least the current one,
 * makes the winner lead, and moves to REDEAL_IN_GAME.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;

public class Game1000SecondBetState extends Game1000State
{
	public Game1000SecondBetState()
	{
	}

	private void handleConfirmBid(PlayerBet message)
	{
		// A lower bet still counts as confirmation but leaves the bid unchanged; for example,
		// current 120 and a bet of 110 stays at 120.
		if (message.bet >= _gameBoard.getCurrentBid())
			_gameBoard.raiseBid(message.bet);

		_gameBoard.setFirstMovePlayer(_gameBoard.getBidWinner());
		_game.setState(GAME_STATE.REDEAL_IN_GAME, RUN_STATE_TYPE.START);
	}

	private void handleRospis()
	{
		_gameBoard.setPlayerWrite(_gameBoard.getBidWinner());
		_game1000.RoundOver();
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

		if (message.bet < 0)
			handleRospis();
		else
			handleConfirmBid(message);
	}

	@Override
	public void start()
	{
		super.start();
		setPlayerHand(_gameBoard.getBidWinner());
	}

	public Game1000SecondBetState(Game1000 game)
	{
		super(game, GAME_STATE.SECOND_BET);
	}

}
