/*
 * Forwards new-game and new-round requests to the GameBoard it holds. setBoard replaces that
 * board, as BaseGame.reconstruct does.
 */
package com.raldavik.mkenin.agf.newVersion;

public class BoardGameInitiator extends GameInitiator{

    GameBoard _board;

    public BoardGameInitiator(GameBoard gameBoard) {
        _board=gameBoard;
    }

    @Override
    public void initNewGame() {
        _board.newGame();
    }

    @Override
    public void initNewRound() {
        _board.newRound();
    }

    @Override
    public void setBoard(GameBoard gameBoard) {
        _board=gameBoard;
    }
}
