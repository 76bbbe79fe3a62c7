/*
 * Plays a Seka seat for the computer. When told to move, it sends the game a PlayerBet with the
 * move id it was given. It folds with -1 if its seat has negative points or is AFK. In the special
 * round it always answers 1; in the first bet round it bets from its hand's point value and random
 * draws.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class SekaCompPlayer  extends PlayerCardGame {
	private SekaGame _spadesGame;

	private final Random _rand;

	/** Ind of wait move */
	private int _waitMoveID;
	
	SekaGameBoard _gameBoard;

	 public SekaCompPlayer() {
		_rand = new Random(System.currentTimeMillis());
	}
	
	public SekaCompPlayer(BaseGame game, int playerID) {
		super(game, playerID);
		// Adding the seat number keeps computer seats created in the same millisecond from drawing
		// identical sequences.
		_rand = new Random(System.currentTimeMillis() + playerID);
		_spadesGame = (SekaGame) _game;
		_gameBoard = _spadesGame.getBoard();
	}
	
	private void FirstBet() {
		_mindLevel = getMindLevel();	
		
		SendBetToGame(calcBestBetCode());
	}
	
	private void SendBetToGame(int bet) {
		NotifyMessage.PlayerBet msg = new NotifyMessage.PlayerBet(getPlayerID(), bet, _waitMoveID);
		SendMessageToGame(msg);
	}
	
	/**
	 * Highest round bet over all seats. While the board's bet-round count is 0 the ante is added,
	 * so bets 0, 0, 0 with ante 5 give 5.
	 */
	private int getMaxPlayersBet() {
		int maxBet = -1;
		for (int i=0; i < _gameBoard.getNumPlayers(); i++)
		{
			int temp = _gameBoard.getRoundBet(i);
			if (temp > maxBet) maxBet = temp;
		}
		if (_gameBoard.getNumBetRound()==0) maxBet += _gameBoard.getAnte();
		return maxBet;
	}
	
	private int getMinNeedBet() {
		return getMaxPlayersBet()-_gameBoard.getRoundBet(_gameBoard.getPlayerHand());
	}
	
	private int getMindLevel() {
		return _mindLevel;
	}

	@Override
	public void Move(int moveID) {
		if (_pack != null)
		{
			// Moves only with cards in hand, except in the special round, whose reply ignores the
			// cards.
			if(_pack.getNumCards() !=0 || _spadesGame.getCurrentState().getStateCode()==GAME_STATE.SPECIAL_ROUND)
			{
					_mindLevel = getMindLevel();
					_waitMoveID = moveID;
					
					if (_gameBoard.getPoints(_gameBoard.getPlayerHand())<0 || _gameBoard.isAFK(_gameBoard.getPlayerHand())) 
					{
						SendBetToGame(-1);
						return;
					}
					
					if (_spadesGame.getCurrentState().getStateCode()==GAME_STATE.FIRST_BET) 
						FirstBet();
					else if (_spadesGame.getCurrentState().getStateCode()==GAME_STATE.SPECIAL_ROUND)
					{
						SendBetToGame(1);//всегда поддерживаем бет , чтобы не звыпиливать комп
					}	
			}
			
		}
	}

	/**
	 * Returns -1 to fold, 0 to check, or an amount capped at the seat's points. For example, 22
	 * points, ante 5 and 60 to match: 60 exceeds 50, so a draw of 3 to 9 from nextInt(10) folds.
	 * Otherwise the 18-to-25 band decides.
	 */
	public int calcBestBetCode() {
		int points = SekaWinChecker.getCardsPoints(_pack, _gameBoard._sekaAgreed);
		
		if (points <10) return -1;//пас
		if (getMinNeedBet() == 0) return 0;//чек
		if (getMinNeedBet()>_gameBoard.getAnte()*10)//большие ставки
		{
			if (points < 20){
				if (_rand.nextInt(20) > 2) return -1;//пас
			}
			else if (points < 25){
				if (_rand.nextInt(10) > 2) return -1;//пас
			}
			else if (points < 30){
				if (_rand.nextInt(10) > 8) return -1;//пас
			}
		}
		if (points < 12){
			if (_gameBoard.getNumPlayers()>3) {
				if (_rand.nextInt(10) > 2) return -1;//пас
			}
			else {
				if (_rand.nextInt(10) > 3) return -1;//пас
			}
		}
		else if (points < 18){
			if (_gameBoard.getNumPlayers()>3) {
				if (_rand.nextInt(10) > 3) return -1;//пас
			}
			else {
				if (_rand.nextInt(10) > 4) return -1;//пас
			}			
		}
		else if (points > 25){
			if (points > 29){
				// Adds four antes over the match amount, but never more than the seat's remaining
				// points.
				if (_rand.nextInt(10) > 5) return Math.min(getMinNeedBet()+_gameBoard.getAnte()*4,_gameBoard.getPoints(_gameBoard.getPlayerHand()));//бет
			}
			else if (_rand.nextInt(10) > 5) return Math.min(getMinNeedBet()+_gameBoard.getAnte()*2,_gameBoard.getPoints(_gameBoard.getPlayerHand()));//бет
		}
		else {
			if (_gameBoard.getNumPlayers()>3) {
				if (_rand.nextInt(20) > 17) return -1;//пас
			}
			else if (_rand.nextInt(20) > 18) return -1;//пас
			else if (_rand.nextInt(10) > 8) return Math.min(getMinNeedBet()+_gameBoard.getAnte(),_gameBoard.getPoints(_gameBoard.getPlayerHand()));//бет			
		}
		
		// Falls through to a plain call of the match amount, capped at the seat's points.
		return Math.min(getMinNeedBet(),_gameBoard.getPoints(_gameBoard.getPlayerHand()));//поддержка
	}

	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_spadesGame = (SekaGame) game;
		_gameBoard = (SekaGameBoard) board;
	}
}
