/*
 * Base game state that carries a GAME_STATE code and a transient link to its game; its hooks do
 * nothing here. After deserialization, setGame must be called before setPlayerHand or any other
 * use of _game.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public class GameState implements Serializable {
	GAME_STATE _stateCode;
	protected transient BaseGame _game;

	public GameState() {
	}

	public GAME_STATE getStateCode() {
		return _stateCode;
	}

	public void setGame(BaseGame game) {
		_game = game;
	}

	/**
	 * Maps an ordinal to its GAME_STATE; a code out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public GameState(int stateCode) {
		_stateCode = GAME_STATE.values()[stateCode];
	}

	public GameState(BaseGame game, GAME_STATE stateCode) {
		_game = game;
		_stateCode = stateCode;
	}

	public void checkMessage(Object aNotify){
		return;
	}
	public void start(){
		return;
	}
	
	public void resume(){
		return;
	}
	
	public void sendParameters(int listenerID){
		return;
	}

	protected void setPlayerHand(int playerHand){
		_game.setPlayerHand(playerHand);
	}
}
