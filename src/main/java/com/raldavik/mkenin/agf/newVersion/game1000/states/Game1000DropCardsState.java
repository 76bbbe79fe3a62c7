/*
 * Handles the bid winner's single PlayerMoveMulti after the talon. A null card list gives up the
 * round: the winner is recorded through setPlayerWrite and the round ends. Otherwise the cards are
 * dropped, and a golden round goes straight to GAME_ROUND while any other round goes to
 * SECOND_BET.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMoveMulti;

public class Game1000DropCardsState extends Game1000State
{
	public Game1000DropCardsState()
	{
	}

	private void onDropCard(PlayerMoveMulti message)
	{
		_gameBoard.dropCardsFromPlayer(message);

		if (_gameBoard.getGoldenRound() > 0)
			_game.setState(GAME_STATE.GAME_ROUND, RUN_STATE_TYPE.START);
		else
			_game.setState(GAME_STATE.SECOND_BET, RUN_STATE_TYPE.START);
	}

	private void onRospis()
	{
		_gameBoard.setPlayerWrite(_gameBoard.getBidWinner());
		_game1000.RoundOver();
	}

	public void checkMessage(Object msg)
	{
		if (!(msg instanceof PlayerMoveMulti))
			return;

		PlayerMoveMulti message = (PlayerMoveMulti) msg;

		// A message from another player or with a stale move id is rejected and the state stays
		// unchanged.
		if (_gameBoard.getPlayerHand() != message.playerID || _game1000.getWaitMoveID() != message.moveID)
		{
			onErrorMove(message.playerID);
			return;
		}
		_game1000.incrementMoveID();
		_game1000.SendMessageToListeners(message);
		if (message.getCards() == null)
			onRospis();
		else
			onDropCard(message);
	}

	@Override
	public void start()
	{
		super.start();
		setPlayerHand(_gameBoard.getBidWinner());
	}

	public Game1000DropCardsState(Game1000 game)
	{
		super(game, GAME_STATE.DROP_CARDS);
	}

}
