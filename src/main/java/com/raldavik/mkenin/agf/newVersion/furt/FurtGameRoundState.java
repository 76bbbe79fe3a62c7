/*
 * Runs the play phase of a round for players 0 and 1. start() gives the hand to the first player.
 * checkMessage() accepts a PlayerMove only from the hand holder carrying the awaited move ID, puts
 * the card on the table and switches to TAKE_CARDS. resume() runs ContinueRound, which may end the
 * round early on score, deal more cards once hands are empty, or pass the hand on.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FurtGameRoundState extends GameState {
	
	/**
	 * Transient, so Java serialization skips it, while _gameBoard is kept.
	 */
	transient FurtGame _furtGame;
	FurtGameBoard	_gameBoard;
	
	public FurtGameRoundState(FurtGame game) {
		super(game, GAME_STATE.GAME_ROUND);
		_furtGame = game;
		_gameBoard = game.getBoard();
	}
	
	public FurtGameRoundState() {		
	}

	void ContinueRound() {
		FurtAgreed agreed = _furtGame.getFurtAgreed();
		// The early score-based end is only checked when the agreement's showNumCards flag is set.
		if (agreed.showNumCards) {
			if (_gameBoard.GetLastRoundPlayedPoints() == 5) {
				_furtGame.RoundOver();
				return;
			}
			// By precedence this reads (A && !B) || (C && !D): end when one player reaches
			// needPoints and the other cannot, even with every point the opponent has not won.
			if ((PlayerCanFinishGame(0) && !PlayerCanPotencialFinishGame(1)) ||
					(PlayerCanFinishGame(1)) && !PlayerCanPotencialFinishGame(0)) {
				_furtGame.RoundOver();
				return;
			}
		}
		if (_gameBoard.noCardsToPlay()) {
			NextMoveRoundAddCards();
		} else {
			// Otherwise the hand moves to the player after the current holder that
			// GetNextPlayerNotLost returns.
			SetPlayerHand(_gameBoard.GetNextPlayerNotLost(_gameBoard.getPlayerHand()));
		}		
	}
	
	private void SetPlayerHand(int player) {
		_game.setPlayerHand(player);
		// Computer-controlled players are told to move at once, with the current awaited move ID.
		if (_game.isNeedCompMove(player)) {
			_gameBoard.moveCompPlayer(player, _game.getWaitMoveID());
		}
	}

	protected void NextMoveRoundAddCards() {
		_gameBoard.DealNextCardsInRound();
		// Nothing dealt means the deck is spent: the last taker gets the rest of the table and the
		// round ends.
		if (_gameBoard.noCardsToPlay()) {
			_gameBoard.TakeAllCards(_gameBoard.getLastPlayerTakeCards());
			_furtGame.RoundOver();
			return;
		}
		
		_furtGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
		int playerHand = _gameBoard.getPlayerHand();
		// After a deal, play starts opposite the current holder: hand 0 gives 1, and any other
		// value gives 0.
		SetPlayerHand(playerHand == 0 ? 1 : 0);
	}
	
	boolean PlayerCanFinishGame(int player) {
		int lastRPoints = _gameBoard.GetLastRoundWinPoints(player);
		return _gameBoard.getPoints( player) + lastRPoints  >= _furtGame.getFurtAgreed().needPoints;
	}
	
	boolean PlayerCanPotencialFinishGame(int player) {
		// Example: needPoints 11, own points 8, opponent won 3, so 8 + (5 - 3) = 10 and the result
		// is false.
		int lastRPoints = 5 - _gameBoard.GetLastRoundWinPoints(player == 0 ? 1 : 0);
		return _gameBoard.getPoints( player) + lastRPoints  >= _furtGame.getFurtAgreed().needPoints;
	}
	
	@Override
	public void checkMessage(Object msg) {
		if (msg instanceof NotifyMessage.PlayerMove) {
			NotifyMessage.PlayerMove playerMove = (NotifyMessage.PlayerMove) msg;
			// The move ID is incremented before the move is applied, so a repeated copy of the
			// same message fails this check.
			if ( (_gameBoard.getPlayerHand() == playerMove.playerID) && (_furtGame.getWaitMoveID() == playerMove.moveID)) {
				_furtGame.incrementMoveID();
				PlayerMove(playerMove);				
			} else {
				System.err.println("HAND ERROR");
			}
		}
	}

	private void PlayerMove(NotifyMessage.PlayerMove playerMove) {
		_gameBoard.MoveCardToTable(playerMove.playerID, playerMove.suit, playerMove.power);
		_furtGame.SendMessageToListeners(playerMove);
		onPlayerMove(playerMove.playerID);		
	}

	private void onPlayerMove(int playerID) {
		// Every accepted move enters the take phase, which later sets GAME_ROUND with RESUME.
		_furtGame.setState(GAME_STATE.TAKE_CARDS, BaseGame.RUN_STATE_TYPE.START);
	}

	@Override
	public void resume() {
		ContinueRound();
	}

	@Override
	public void start() {
		SetPlayerHand(_gameBoard.getFirstMovePlayer());
	}
}
