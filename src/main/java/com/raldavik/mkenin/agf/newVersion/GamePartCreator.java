/*
 * Factory base that holds the agreed rules and the game board, and supplies the initiator and
 * player creator a game needs.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;

import java.io.Serializable;

public abstract class GamePartCreator implements Serializable {
    protected GameBoard _gameBoard;
    private BaseAgreed _agreed;

    protected abstract GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager);
    public BaseAgreed getAgreed() {
        return _agreed;
    }
    public GameBoard getGameBoard(){
        return _gameBoard;
    }
    public abstract GameInitiator getGameInitiator();
    public GamePartCreator() {
    }
    /**
     * Calls the abstract CreateGameBoard from inside the constructor, so a subclass's override
     * runs before that subclass's own fields are initialized.
     */
    public GamePartCreator(BaseGame game, MessageManager messageManager, BaseAgreed agreed){
        _agreed = agreed;
        _gameBoard = CreateGameBoard(agreed, messageManager);
    }
    public GamePartCreator(GameBoard board, BaseAgreed agreed){
        _agreed = agreed;
        _gameBoard = board;
    }
    public abstract PlayerCreator CreatePlayerCreator();
}
