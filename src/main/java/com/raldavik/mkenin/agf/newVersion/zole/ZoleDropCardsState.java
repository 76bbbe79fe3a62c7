/*
 * Runs the phase where the bet winner, after playerTakePrikup, gives cards back. start makes that
 * player the hand. checkMessage accepts only a CardArrayMessage from that player carrying the
 * game's current move id. DropCards broadcasts it, moves each named card into the main pack, then
 * starts GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class ZoleDropCardsState extends GameState {
	/**
	 * Transient, so not serialized; setGame assigns it again along with the board.
	 */
	transient ZoleGame _zoleGame;
	ZoleGameBoard _gameBoard;


	private void DropCards(NotifyMessage.CardArrayMessage message)
	{
		_game.SendMessageToListeners(message);
		for (NotifyMessage.Card card : message.cards)
		{
			Card takeCard = _gameBoard.getPlayerPack(_gameBoard.getBetWinner()).takeCard(card.suit, card.power);
			_gameBoard.getMainPack().addCard(takeCard);

		}
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);

	}

	@Override
	public void checkMessage(Object message) {

		if (message instanceof NotifyMessage.CardArrayMessage)
		{
			NotifyMessage.CardArrayMessage cardArrayMessage = (NotifyMessage.CardArrayMessage) message;
			// A wrong sender or move id asks the game to resend load-game parameters to the sender
			// and leaves the state as it is.
			if (_gameBoard.getPlayerHand() != cardArrayMessage.playerID || _zoleGame.getWaitMoveID() != cardArrayMessage.moveID )
			{

				_zoleGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(cardArrayMessage.playerID));
				System.err.println("HAND ERROR");
				return;
			}
			_zoleGame.incrementMoveID();
			DropCards(cardArrayMessage);
		}
	}

	@Override
	public void sendParameters(int listener) {
		_zoleGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getBetWinner(), 2));
		super.sendParameters(listener);
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_zoleGame = ((ZoleGame) game);
		_gameBoard = _zoleGame.getBoard();
	}

	@Override
	public void start() {
		_gameBoard.playerTakePrikup();
		setPlayerHand(_gameBoard.getBetWinner());
	}

	public ZoleDropCardsState() {
	}
	public ZoleDropCardsState(ZoleGame _game) {
		super(_game, GAME_STATE.DROP_CARDS);
		_zoleGame = _game;
		_gameBoard = _game.getBoard();
	}


}
