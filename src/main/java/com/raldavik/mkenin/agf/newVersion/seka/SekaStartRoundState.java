/*
 * Starts each seka hand: either right away or once every seated player with chips who is not AFK
 * has reported ready. A leftover stake from the previous hand sends play to the special round
 * instead of dealing; otherwise three cards go to each player and one to the pile, everyone able
 * pays the ante, and play moves to the first bet. Readiness arrives as special-code messages
 * holding a place index.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;

public class SekaStartRoundState extends StartRoundState {
	private boolean _startGame = true;
	private boolean _svara = false;
	transient SekaGame _sekaGame;
	SekaGameBoard _gameBoard;
	/**
	 * One flag per place; places with no chips or marked AFK are not waited for.
	 */
	private boolean[] _ready;

	public SekaStartRoundState() {
	}

	private void checkStartDealCards() {
		for (int i = 0; i < _ready.length; i++)
			if (!_ready[i] && _gameBoard.getPoints(i) > 0 && !_gameBoard.isAFK(i))
				return;
		StartRoundDealCards();
	}

	@Override
	public void CreateBaseStartParameters() {
		// A pending restart after a pause forces an immediate deal.
		if (_gameBoard.isNeedStartGameAfterPause())
			_startGame = true;
		if (_startGame)
			StartRoundDealCards();
		else if (_gameBoard.isInternetGame())
			Arrays.fill(_ready, false);
		else {
			// In a local game only place 0 has to confirm readiness.
			Arrays.fill(_ready, true);
			_ready[0] = false;
		}
		// Once anyone is seated, later hands wait for readiness instead of dealing at once.
		if (_gameBoard.getNumPlayersInGame() > 0)
			_startGame = false;
	}

	public void EndDealCards() {
		int curPlayer = _gameBoard.getFirstMovePlayer();
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
			if (_gameBoard.getPoints(curPlayer) > 0 && !_gameBoard.isAFK(curPlayer)) {
				// Ante is capped by what the player holds: with ante 10 and 6 chips, 6 is bet.
				int ante = Math.min(_gameBoard.getAnte(), _gameBoard.getPoints(curPlayer));
				_gameBoard.playerBet(curPlayer, ante);
				_sekaGame.SendMessageToListeners(new NotifyMessage.PlayerBet(curPlayer, ante, 0));
			}
			// Wraps past the last place to 0, visiting each place once starting from the first
			// mover.
			curPlayer++;
			if (curPlayer >= _gameBoard.getNumPlayers())
				curPlayer = 0;
		}
		_game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
	}

	@Override
	public void checkMessage(Object message) {
		if (message instanceof NotifyMessage.SpecialCode) {
			NotifyMessage.SpecialCode specialCode = (NotifyMessage.SpecialCode) message;
			// Codes outside the place range are ignored.
			if (specialCode.code < 0 || specialCode.code >= _ready.length)
				return;
			_ready[specialCode.code] = true;
			checkStartDealCards();
		}
	}

	public void StartRoundDealCards() {
		// Any bet kept from the last hand means a split pot: stakes are moved back into the bank,
		// which newRound emptied, and no cards are dealt.
		_svara = false;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
			if (_gameBoard.getRoundBet(i) > 0) {
				_svara = true;
				_gameBoard.setPlayerBet(i, _gameBoard.getRoundBet(i));
				_sekaGame.SendMessageToListeners(new NotifyMessage.PlayerBet(i, _gameBoard.getRoundBet(i), 0));
			}
		if (_svara)
			_game.setState(GAME_STATE.SPECIAL_ROUND, BaseGame.RUN_STATE_TYPE.START);
		else if (_gameBoard.getNumPlayersInGame() > 1) {
			_gameBoard.dealCards(3, 1);
			EndDealCards();
		} else
			_game.setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
	}

	public SekaStartRoundState(SekaGame game, GameInitiator gameBuilder) {
		super(game, gameBuilder);
		_sekaGame = game;
		_gameBoard = game.getBoard();
		_ready = new boolean[_gameBoard.getNumPlayers()];
	}
}
