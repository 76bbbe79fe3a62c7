/*
 * Runs the special round as a game state. Starting after the dealer, each player either pays the
 * current round bet or drops out. When the turn reaches the dealer again, or no one else can pay,
 * the board deals cards and the game restarts the first betting round.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SekaBetSvaraState  extends GameState{
	/**
	 * The amount every joining player pays: the first positive round bet found in seat order. It
	 * is set in start and again in sendParameters.
	 */
	int needBet;

	transient SekaGame _sekaGame;
	SekaGameBoard _gameBoard;


	public SekaBetSvaraState() {
		super();
	}
	
	public SekaBetSvaraState(SekaGame game) {
		this(game, GAME_STATE.SPECIAL_ROUND);
	}
	
	public SekaBetSvaraState(SekaGame game, GAME_STATE code) {
		super(game, code);
		_sekaGame = game;
		_gameBoard = game.getBoard();
	}
	
	private void PlayerBet(NotifyMessage.PlayerBet msg) {
		// Any positive reply counts as joining and is charged exactly needBet, whatever amount was
		// sent. The broadcast carries that amount with move id 0.
		if (msg.bet>0) {
			_gameBoard.playerBet(msg.playerID,needBet);
			_sekaGame.SendMessageToListeners(new NotifyMessage.PlayerBet(msg.playerID,needBet,0));
		}
		else
		{
			// A reply of zero or less marks the seat with round bet -1, the same mark nextPlayer
			// puts on seats it skips.
			_gameBoard.setPlayerBet(msg.playerID, -1);
			_gameBoard.playerBet(msg.playerID,msg.bet);			
			_sekaGame.SendMessageToListeners(msg);
		}
		// The dealer answers last, so the dealer's reply closes the round.
		if (msg.playerID==_gameBoard._playerDeal)
			endRound();
		else tryCheckNextPlayer(msg.playerID);
	}
	
	private void endRound() {
		_gameBoard.dealCards(3, 1);
		_game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
	}
	
	/**
	 * Walks the seats after playerID, wrapping past the last seat. It returns the first seat whose
	 * round bet is 0, who has more points than needBet and who is not AFK. Seats with bet 0 that
	 * fail this are marked -1. The walk gives up after checking the dealer's seat, so with 4
	 * seats, dealer 2 and playerID 0, only seats 1 and 2 are tried.
	 */
	private int nextPlayer(int playerID)
	{
		int next=playerID+1;
		if (next>=_gameBoard.getNumPlayers()) next=0;
		// ищем игрока способного перебить
		for (int i=0; i<_gameBoard.getNumPlayers();i++){
		if (_gameBoard.getRoundBet(next)==0){
		 if (_gameBoard.getPoints(next)>needBet && !_gameBoard.isAFK(next)) return next;
		 else _gameBoard.setPlayerBet(next,-1);			
		}
		if (next==_gameBoard._playerDeal) break;
		next++;
		if (next>=_gameBoard.getNumPlayers()) next=0;
		}
		return -1;
	}
	
	private void tryCheckNextPlayer(int playerID) {
		int next = nextPlayer(playerID);
		if (next<0)  endRound();
		else setPlayerHand(next);
	}
	
	@Override
	public void sendParameters(int playerID) {
		for (int i=0;i<_gameBoard.getNumPlayers();i++)
			if(_gameBoard.getRoundBet(i)>0)
				{
				needBet = _gameBoard.getRoundBet(i);	
				break;
				}
		super.sendParameters(playerID);
	}
	
	@Override
	public void start() {
		for (int i=0;i<_gameBoard.getNumPlayers();i++)
			if(_gameBoard.getRoundBet(i)>0)
				{
				needBet = _gameBoard.getRoundBet(i);	
				break;
				}
		tryCheckNextPlayer(_gameBoard._playerDeal);
	}

	@Override
	public void checkMessage(Object o) {
		if (o instanceof NotifyMessage.PlayerBet) {
			NotifyMessage.PlayerBet msg = (NotifyMessage.PlayerBet) o;

			if (_gameBoard.getPlayerHand()==msg.playerID&&
				_sekaGame.getWaitMoveID()==msg.moveID) {
				_sekaGame.incrementMoveID();
				PlayerBet(msg);
			}
			else {
				_sekaGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
				System.err.println("HAND ERROR");
				}
			}
		}
	
	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_sekaGame = (SekaGame) game;
		_gameBoard = _sekaGame.getBoard();
		}
	}
