/*
 * Plays the tricks of a round. Each accepted PlayerMove puts a card on the table and is broadcast.
 * It may also declare a marriage, which updates the player's round points and broadcasts them. The
 * turn then passes on; once every player has moved, the table pack is dropped and the trick winner
 * leads, or the round ends when no cards remain. A TryFinishRound lets the player in hand take all
 * remaining cards, but only when the board allows it and the table is empty.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMove;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerRoundPoints;
import com.raldavik.mkenin.netmsg.NotifyMessage.TryFinishRound;

public class Game1000GameRoundState extends Game1000State
{
	public Game1000GameRoundState()
	{
	}

	private void onPlayerMove(int playerID)
	{
		if (_gameBoard.isAllPlayersMove())
			dropTablePack();
		else
			setPlayerHand(_gameBoard.GetNextActivePlayer(playerID));
	}

	private void onReceiveTakeAllMessage(TryFinishRound message)
	{
		_gameBoard.takeAllCards(message.playerID);
		_game1000.SendMessageToListeners(message);
		_gameBoard.SendShowTakeCards();
		_game1000.RoundOver();
	}

	private void playerMove(PlayerMove message)
	{
		_gameBoard.MoveCardToTable(message.playerID, message.suit, message.power);
		_game1000.SendMessageToListeners(message);

		if (message.declaration)
		{
			// With a declaration, power 0 declares an ace marriage and any other power declares a
			// marriage in the card's suit.
			if (message.power == 0)
				_gameBoard.declareAceMarriage(message.playerID);
			else
				_gameBoard.declareMarriage(message.playerID, message.suit);

			_game1000.SendMessageToListeners(
					new PlayerRoundPoints(message.playerID, _gameBoard.getRoundPoints(message.playerID)));
		}

		onPlayerMove(message.playerID);
	}

	@Override
	public void checkMessage(Object msg)
	{
		if (msg instanceof TryFinishRound)
		{
			TryFinishRound message = (TryFinishRound) msg;
			if (_gameBoard.getPlayerHand() != message.playerID || _game1000.getWaitMoveID() != message.moveID
					|| !_gameBoard.isCanTakeAllCards() || _gameBoard._table.getNumCards() > 0)
				onErrorMove(message.playerID);
			else
			{
				_game1000.incrementMoveID();
				onReceiveTakeAllMessage(message);
			}
		}

		// A TryFinishRound reaches this check after its own handling and returns here.
		if (!(msg instanceof PlayerMove))
			return;

		PlayerMove message = (PlayerMove) msg;
		// Besides the turn and move-id checks, the card must be present in the player's pack.
		if (_gameBoard.getPlayerHand() != message.playerID || _game1000.getWaitMoveID() != message.moveID
				|| !_gameBoard.getPlayerPack(message.playerID).findCard(message.suit, message.power))
			onErrorMove(message.playerID);
		else
		{
			_game1000.incrementMoveID();
			playerMove(message);
		}
	}

	public void dropTablePack()
	{
		_gameBoard.dropTablePack();
		if (_gameBoard.noCardsToPlay())
		{
			_gameBoard.SendShowTakeCards();
			_game1000.RoundOver();
		}
		else
			setPlayerHand(_gameBoard.getTableWinPlayer());
	}

	@Override
	public void start()
	{
		super.start();
		setPlayerHand(_gameBoard.getFirstMovePlayer());
	}

	public Game1000GameRoundState(Game1000 game)
	{
		super(game, GAME_STATE.GAME_ROUND);
	}

}
