/*
 * Runs the play phase of a round: it accepts each valid PlayerMove, applies it to the board, then
 * passes the turn or ends the round. start plays the forced opening card.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class XYZGameRoundState extends GameState {

	transient XYZGame _xyzGame;
	XYZGameBoard _gameBoard;

	private void PlayerMove(NotifyMessage.PlayerMove message) {
		_xyzGame.SendMessageToListeners(message);

		int cardSuit = message.suit;
		// A non-negative suit plays that card; a negative one takes up to 3 cards and always
		// leaves one on the table: 5 there takes 3, 2 takes 1, 1 takes none.
		if (cardSuit >= 0)
			_gameBoard.MoveCardToTable(message.playerID, cardSuit, message.power);
		else
			_gameBoard.takeCardFromTable(message.playerID, Math.min(_gameBoard.getTablePack().getNumCards()-1, 3));

		onPlayerMove(message.playerID);
	}

	private void onPlayerMove(int playerID) {
		// set next hand
		if (_gameBoard.isNeedRoundOver()) {
			_xyzGame.RoundOver();
		} else {
			setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
		}
	}


	public void checkMessage(Object amessage) {
		if (amessage instanceof NotifyMessage.PlayerMove) 
		{
			NotifyMessage.PlayerMove message = (NotifyMessage.PlayerMove) amessage;

			System.out.println("processMove: "+message.moveID);
			// Only the current hand with the awaited moveID is accepted, and the id is bumped
			// before the move so a repeat is refused; any other sender is sent the load-game
			// parameters again.
			if(_gameBoard.getPlayerHand() == message.playerID && _xyzGame.getWaitMoveID() == message.moveID)
			{
				_xyzGame.incrementMoveID();
				PlayerMove(message);
			}
			else
			{
				_xyzGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(message.playerID));
				System.err.println("HAND ERROR");
			}
		}
	}

	public void start() {
		_gameBoard.FindFirstMovePlayer();
		// Opens the round by playing suit 2 at power numCardsOnSuit-1 for the player found holding
		// it.
		NotifyMessage.PlayerMove pm = new NotifyMessage.PlayerMove(_gameBoard.getFirstMovePlayer(), 2, _gameBoard._xyzAgreed.numCardsOnSuit-1, _xyzGame.getWaitMoveID());
		_xyzGame.incrementMoveID();
		PlayerMove(pm);
	}

	public XYZGameRoundState() {
	}

	public XYZGameRoundState(XYZGame game) {
		super(game, GAME_STATE.GAME_ROUND);

		_xyzGame = game;
		_gameBoard = game.getBoard();
	}
}
