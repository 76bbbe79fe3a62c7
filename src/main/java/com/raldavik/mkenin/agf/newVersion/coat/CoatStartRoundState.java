/*
 * Deals the opening cards of a Coat round and checks the main pack before betting can start.
 * StartRoundDealCards deals the cards, then EndDealCards notifies listeners and reveals the first
 * main-pack card. A power-0 card at index 0, or failing that a power-5 card at index 1, marks a
 * redeal: the affected player either loses or restarts the round. Otherwise a player holding three
 * power-5 cards sends the game to SPECIAL_ROUND; if there is none, FIRST_BET starts.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatStartRoundState extends StartRoundState {
	
	transient CoatGame _coatGame;
	CoatGameBoard _coatBoard;

	public CoatStartRoundState(CoatGame game, GameInitiator before) {
		super(game, before);
		
		_coatGame = game;
		_coatBoard = game.getBoard();
	}
	
	private boolean isLastCardNine() {
		return _coatBoard.getMainPack().getCard(1).getPower() == 5;
	}
	
	private boolean isTrumpAce() {
		return _coatBoard.getMainPack().getCard(0).getPower() == 0;
	}

	@Override
	public void CreateBaseStartParameters() {
		StartRoundDealCards();
	}
	
	public void EndDealCards() {
		
		_coatGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
		_coatGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());
		
	    if (isTrumpAce()) {
	    	_coatBoard.setLastRoundRedeal();
	    	_coatBoard.onAceTrump();
	    	// If the dealer holds no trump aces, the dealer loses 10 and is stored as
	    	// _lastPlayerWinTable. Otherwise the fail code is -dealer-1, so dealer 0 gives -1 and
	    	// dealer 1 gives -2, and the round restarts.
	    	if (_coatBoard.getNumTrumpAces(_coatBoard._playerDeal) == 0) { //если нечем
	    		_coatBoard._lastPlayerWinTable = _coatBoard._playerDeal;
	    		_coatGame.SendMessageToListeners(new NotifyMessage.FailGame(1));
	    		_coatGame.PlayerLost(_coatBoard._playerDeal, 10);
	    	} else {
	    		_coatGame.SendMessageToListeners(new NotifyMessage.FailGame(-_coatBoard._playerDeal - 1));
	            _coatGame.RoundRestart(_coatBoard._playerDeal, 1);
	    	}
	    } else if (isLastCardNine()) {
	    	_coatBoard.setLastRoundRedeal();
	    	_coatBoard.onLastNine();
	    	
	    	// The nine case is checked against the non-dealer, unlike the ace case, which is
	    	// checked against the dealer.
	    	int player = _coatBoard._playerDeal==0?1:0;
	    	if (_coatBoard.getNumLastNines(player) == 0) { //если нечем
	    		_coatBoard._lastPlayerWinTable = player;
	    		_coatGame.SendMessageToListeners(new NotifyMessage.FailGame(5));
	    		_coatGame.PlayerLost(player, 50);
	    	} else {
	    		// Fail code example: player 0 gives -5 and player 1 gives -6.
	    		_coatGame.SendMessageToListeners(new NotifyMessage.FailGame(-player - 5));
	            _coatGame.RoundRestart(player, 5);
	    	}
	    } else  {
	    	// The first player found holding three power-5 cards gives the hand to the opponent.
	    	// The return skips the FIRST_BET fallback.
	    	for (int i=0; i<_coatBoard.getNumPlayers(); i++) {
	     		if (_coatBoard.getPlayerPack(i).getNumCardsByPower(5) == 3) {
	    			int player = i==0?1:0;
	    			_coatBoard.setPlayerHand(player);
	    			_game.setState(GAME_STATE.SPECIAL_ROUND, BaseGame.RUN_STATE_TYPE.START);
	    			return;
	    		} 
	    	}
	    	_game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
	    }
	}
	
	public void StartRoundDealCards() {
		_coatBoard.dealCards(5, 1);
		EndDealCards();
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_coatGame = (CoatGame)game;
		_coatBoard = _coatGame.getBoard();
	}
}
