/*
 * Runs the first-bet phase of a Coat round. start gives the hand to the dealer. Each PlayerBet
 * that comes from the current hand and carries the awaited move ID is forwarded to listeners and
 * then resolved. Any other PlayerBet makes the game resend load parameters to its sender.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatMountainRoundState extends GameState {
	
	transient CoatGame _coatGame;
	CoatGameBoard _gameBoard;
	
	/**
	 * A positive bet marks the mountain round, makes the bettor move first and starts the game
	 * round. For a zero or negative bet, a dealer's pass hands the move to the other player, and
	 * any other player's pass starts the game round.
	 */
	private void playerBet(NotifyMessage.PlayerBet message) {
		_coatGame.SendMessageToListeners(message);
		if (message.bet > 0) {
			_gameBoard.setMountainRound();
			_gameBoard._firstMovePlayer = message.playerID;
			_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
		} else {
			if (_gameBoard.getPlayerHand() == _gameBoard._playerDeal) {
				// Two players are assumed here: dealer 0 gives player 1, and any other dealer
				// gives player 0.
				int player = _gameBoard._playerDeal==0?1:0;
				setPlayerHand(player);
			} else {
				_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
			}
		}
	}

	public CoatMountainRoundState() {}
	@Override
	public void checkMessage(Object message) {
		if (message instanceof NotifyMessage.PlayerBet) {
			NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet)message;
			// The move ID is incremented before resolving, so a repeated copy of the same message
			// fails this check.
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
		setPlayerHand(_gameBoard._playerDeal);
	}

	public CoatMountainRoundState(CoatGame game) {
		super(game, GAME_STATE.FIRST_BET);
		
		_coatGame = game;
		_gameBoard = game.getBoard();
	}
}
