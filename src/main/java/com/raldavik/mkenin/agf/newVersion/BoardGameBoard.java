/*
 * A GameBoard for board games that picks the first player to move with FindFirstMovePlayer, after
 * the base new-game or new-round setup.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;

public class BoardGameBoard extends GameBoard{

    public BoardGameBoard() {
    }

    public BoardGameBoard(MessageManager messageManager, int numPlayers, boolean onlineGame, BaseAgreed agreed, PlayerPlaceCreator placeCreator) {
        super(messageManager, numPlayers, onlineGame, agreed, placeCreator);
    }

    @Override
    public void newGame() {
        super.newGame();
        FindFirstMovePlayer();
    }

    @Override
    public void newRound() {
        super.newRound();
        FindFirstMovePlayer();
    }
}
