/*
 * Runs a Seka betting round as a game state. Each bet must pass a turn and move-id check before it
 * is broadcast and applied to the board. After that, the turn passes to the next player who can
 * bet, or the round ends.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SekaBetState extends GameState{
	/**
	 * Transient, so it stays null after deserialization until setGame restores it.
	 */
	transient SekaGame _sekaGame;
	SekaGameBoard _gameBoard;


	public SekaBetState() {
		super();
	}
	
	public SekaBetState(SekaGame game) {
		this(game, GAME_STATE.FIRST_BET);
	}
	
	public SekaBetState(SekaGame game, GAME_STATE code) {
		super(game, code);
		_sekaGame = game;
		_gameBoard = game.getBoard();
	}
	
	private void PlayerBet(NotifyMessage.PlayerBet msg) {
		_sekaGame.SendMessageToListeners(msg);
		_gameBoard.playerBet(_gameBoard.getPlayerHand(), msg.bet);
		
		if (_gameBoard.isContinueBetRound())
			setPlayerHand(_gameBoard.getNextPlayerCanBet(_gameBoard.getPlayerHand()));
		else
			_sekaGame.RoundOver();		
	}

	
	@Override
	public void start() {
		// With one player or none left, nobody bets and the round ends at once.
		if (_gameBoard.getNumPlayersInGame()>1)
		setPlayerHand(_gameBoard.getNextPlayerCanBet(_gameBoard.getFirstMovePlayer()-1));
		else
		_sekaGame.RoundOver();
	}

	@Override
	public void checkMessage(Object o) {
		if (o instanceof NotifyMessage.PlayerBet) {
			NotifyMessage.PlayerBet msg = (NotifyMessage.PlayerBet) o;
			if (_gameBoard.getPlayerHand()==msg.playerID&&
				_sekaGame.getWaitMoveID()==msg.moveID) {
				// The move id is bumped before the bet is applied, so a resent copy of the same
				// message fails the check.
				_sekaGame.incrementMoveID();
				PlayerBet(msg);
			}
			else {
				// An out-of-turn or stale bet is dropped, and the game is asked for that player's
				// load-game parameters instead.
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
