/*
 * Base for the "1000" phase states. It holds the game, its board, the dealer and the hand being
 * checked. Construction requires that the board already exists, and setGame rebinds both
 * references after a state is restored.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game1000State extends GameState {
    /**
     * Transient, so it is not serialized; setGame restores it together with the board.
     */
    protected transient Game1000 _game1000;
    protected int _playerDeal;
    protected int _checkedHand;

    protected Game1000Board _gameBoard;


    public Game1000State(Game1000 game, GAME_STATE stateCode) {
        super(game, stateCode);
        _game1000 = game;
        _gameBoard = game.getBoard();
        // Fails fast if the board is missing, so states must be created after the board, as
        // InitGameStates is.
        if( _gameBoard == null )
            throw new NullPointerException("Game1000Board is null");
    }

    public Game1000State() {}

    /**
     * On an invalid move, asks the game to resend the load parameters to that player so the client
     * resynchronises.
     */
    public void onErrorMove( int playerIndex ) {
        _game1000.CheckMessage( new NotifyMessage.GetLoadGameParameters( playerIndex ) );
        System.err.println( "HAND ERROR" );
    }
    
    @Override
    public void sendParameters(int playerIndex) {
    	_playerDeal = _gameBoard.GetPlayerDeal();
	    _checkedHand = _gameBoard.getPlayerHand();
		super.sendParameters(playerIndex);
	}

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _game1000 = (Game1000) game;
        _gameBoard = _game1000.getBoard();
    }

    /**
     * The checked hand starts at the dealer; sendParameters later refreshes both values from the
     * board.
     */
    @Override
    public void start() {
        _playerDeal = _gameBoard.GetPlayerDeal();
        _checkedHand = _playerDeal;
    }
}
