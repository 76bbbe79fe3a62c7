/*
 * Runs the trump-seven exchange at a later point than DebercChangeSevenState. It reuses that
 * class's search and swap, but uses its own applicability rule and continues to DECLARATIONS
 * instead of ADD_CARDS.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;

public class DebercChangeSevenInGameState extends DebercChangeSevenState {
    public DebercChangeSevenInGameState() {
    }

    @Override
    void EndRound()
    {
        _game.setState(GAME_STATE.DECLARATIONS, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    protected boolean IsNeedFindSeven() {
        // Applies only when gameDebercZamena7Befor is off and there are fewer than four players.
        // With exactly two players, gameDebercChangeSever2p must also be set.
        return !_debercGame.getDebercAgreed().gameDebercZamena7Befor &&
            (_gameBoard.getNumPlayers () < 4 &&
                     (_debercGame.getDebercAgreed().gameDebercChangeSever2p || _gameBoard.getNumPlayers () > 2));
    }

    public DebercChangeSevenInGameState(DebercGame debercGame) {
        super(debercGame, GAME_STATE.CHANGE_IN_GAME);
    }
}
