/*
 * Gives the talon to the bid winner with the points from that player's PlayerBet, broadcasts them
 * as a bet, and moves to REDEAL. When the board is not waiting for a talon check, start completes
 * at once with 0 points.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;

public class Game1000SelectTalonState extends Game1000State
{
	public Game1000SelectTalonState()
	{
	}

	private void onCheckTalonComplete(int talonPoints)
	{
		_gameBoard.giveTalonToWinner(talonPoints);
		_game1000.SendMessageToListeners(
				new PlayerBet(_gameBoard.getBidWinner(), talonPoints, _game1000.getWaitMoveID()));
		// The broadcast uses up a move id, so the next expected message must carry the following
		// one.
		_game1000.incrementMoveID();

		_game.setState(GAME_STATE.REDEAL, RUN_STATE_TYPE.START);
	}

	public void checkMessage(Object msg)
	{
		if (msg instanceof PlayerBet)
		{
			PlayerBet message = (PlayerBet) msg;
			System.out.println("Bet process: " + message.moveID);

			if (_gameBoard.getPlayerHand() != message.playerID || _game1000.getWaitMoveID() != message.moveID)
				onErrorMove(message.playerID);
			else
			{
				_game1000.incrementMoveID();
				onCheckTalonComplete(message.bet);
			}
		}
	}

	@Override
	public void start()
	{
		super.start();
		setPlayerHand(_gameBoard.getBidWinner());
		// The player in hand is set first, so the rest of the flow sees the bid winner even when
		// the check is skipped.
		if (!_gameBoard.isWaitCheckTalon())
			onCheckTalonComplete(0);
	}

	public Game1000SelectTalonState(Game1000 game)
	{
		super(game, GAME_STATE.ADD_CARDS);
	}

}
