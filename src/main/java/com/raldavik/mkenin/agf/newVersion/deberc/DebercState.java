/*
 * Base for Deberc phases that walk around the table. It keeps typed references to the game and
 * board, plus the dealer seat and a cursor seat, _checkedHand. start sets the cursor to the
 * dealer, and sendParameters sets it to the current hand holder.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;

public class DebercState extends GameState {
    /**
     * Transient, so Java serialization skips it; setGame restores it from the game.
     */
    transient DebercGame _debercGame;
    DebercGameBoard _gameBoard;
    int _playerDeal;
    int _checkedHand;

    @Override
    public void sendParameters(int hand) {
        _playerDeal = _gameBoard.GetPlayerDeal();
        // Moving the cursor to the current hand holder lets a later scan resume after the player
        // being asked.
        _checkedHand = _gameBoard.getPlayerHand();
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _debercGame = (DebercGame) game;
        _gameBoard = _debercGame.getBoard();
    }

    @Override
    public void start() {
        _playerDeal = _gameBoard.GetPlayerDeal();
        // Scans begin from the dealer, so the first seat examined is the one after the dealer.
        _checkedHand = _playerDeal;
    }

    public DebercState() {
    }

    public DebercState(DebercGame game, GAME_STATE gameState) {
        super(game, gameState);
        _debercGame = game;
        _gameBoard = _debercGame.getBoard();
    }
}
