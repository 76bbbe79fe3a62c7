/*
 * Computer Drunkard player. It answers each move request with a PlayerBet tagged with the awaited
 * move ID. Move stores that ID and calls attack, which picks a bet of 1 or 2.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.badlogic.gdx.math.MathUtils;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DrunkardCompPlayer extends PlayerCardGame {
	
	private int _waitMoveID;
	private boolean _isCanShuffle = true;

	private DrunkardGame _drunkardGame;
	
	DrunkardGameBoard _gameBoard;

	private void SendMoveCardToGame(Card card) {
		SendMessageToGame(new NotifyMessage.PlayerMove(getPlayerID(), card.getSuit(), card.getPower(), _waitMoveID));
	}

	private void attack() {
		if (_pack.getNumCards()==0)
			return;
		// MathUtils.random(7) returns 0 to 7 inclusive, so bet 2 has a 1-in-8 chance. It also
		// needs more than two cards and the previous bet not being 2, because _isCanShuffle is
		// cleared after a 2.
		if (MathUtils.random(7) == 0 && _isCanShuffle && _pack.getNumCards() > 2) {
			_isCanShuffle = false;
			sendBetToGame(2);
		} else {
			_isCanShuffle = true;
			sendBetToGame(1);
		}
	}

	private void sendBetToGame(int num) {
		SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(), num, _waitMoveID));
	}

	public DrunkardCompPlayer(){}

	@Override
	public void Move(int moveID) {
		CardPack pack = _pack;
		// A null or empty pack sends nothing and leaves the stored move ID unchanged.
		if (pack==null || pack.getNumCards()==0)
			return;
		_waitMoveID = moveID;
		attack();
	}
	
	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_drunkardGame = (DrunkardGame)game;
		_gameBoard = (DrunkardGameBoard)board;
	}

	public DrunkardCompPlayer(BaseGame game, int playerID) {
		super(game, playerID);
		
		_drunkardGame = (DrunkardGame)_game;
		_gameBoard = _drunkardGame.getBoard();
	}
}
