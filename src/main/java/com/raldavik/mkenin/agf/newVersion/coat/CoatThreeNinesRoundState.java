/*
 * Resolves the special round with one PlayerBet. start keeps the hand already chosen by the
 * start-round state. A valid bet is forwarded to listeners and decides the game: the bettor's
 * opponent's pack is searched with findCard(bet, 5). If found, the bettor loses 100; otherwise the
 * opponent loses 100. In both cases the losing player is also stored in _lastPlayerWinTable.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatThreeNinesRoundState extends GameState {
	
	transient CoatGame _coatGame;
	CoatGameBoard _gameBoard;
	
	private void playerBet(NotifyMessage.PlayerBet message) {
		// Two players are assumed: bettor 0 gives opponent 1, and any other bettor gives opponent
		// 0.
		int player = message.playerID==0?1:0;
		_coatGame.SendMessageToListeners(message);
		if (_gameBoard.getPlayerPack(player).findCard(message.bet, 5)) {
			_gameBoard._lastPlayerWinTable = message.playerID;
			_coatGame.PlayerLost(message.playerID, 100);
		} else {
			_gameBoard._lastPlayerWinTable = player;
			_coatGame.PlayerLost(player, 100);
		}
	}
	
	public CoatThreeNinesRoundState() {}

	@Override
	public void checkMessage(Object message) {
		if (message instanceof NotifyMessage.PlayerBet) {
			NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet)message;
			// The message must come from the current hand with the awaited move ID. Otherwise the
			// sender gets load parameters again and nothing is resolved.
			if (_gameBoard.getPlayerHand() == playerBet.playerID && _coatGame.getWaitMoveID() == playerBet.moveID) {
				_coatGame.incrementMoveID();
				playerBet(playerBet);
			} else { //если сыграл не тот то выдаем тот кому надо
				_coatGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerBet.playerID));
				System.err.println("HAND ERROR");
			}
		}
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_coatGame = (CoatGame)game;
		_gameBoard = _coatGame.getBoard();
	}
	
	@Override
	public void start() {
		setPlayerHand(_gameBoard.getPlayerHand());
	}

	public CoatThreeNinesRoundState(CoatGame game) {
		super(game, GAME_STATE.SPECIAL_ROUND);
		
		_coatGame = game;
		_gameBoard = game.getBoard();
	}
}
