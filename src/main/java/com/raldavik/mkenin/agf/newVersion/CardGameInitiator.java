/*
 * Forwards new-game and new-round requests to a CardGameBoard. setBoard casts, so it accepts only
 * a CardGameBoard, and the no-argument constructor leaves the board null until setBoard is called.
 */
package com.raldavik.mkenin.agf.newVersion;

public class CardGameInitiator extends GameInitiator {

            CardGameBoard _board;

    public CardGameInitiator() {

    }

    public CardGameInitiator(CardGameBoard gameBoard) {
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
        _board=(CardGameBoard)gameBoard;
    }
}
