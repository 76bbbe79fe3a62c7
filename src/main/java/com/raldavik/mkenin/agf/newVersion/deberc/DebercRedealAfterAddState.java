/*
 * Variant of the redeal questioning used for the REDEAL_IN_GAME state. It runs the same flow as
 * its parent, but each rule applies only when its agreed 'before' flag is off, so each rule is
 * checked in just one of the two states. When no one redeals, the game moves on to CHANGE_IN_GAME.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;

public class DebercRedealAfterAddState extends DebercRedealBeforeAddState {

    @Override
    protected boolean IsCanRedeal(int player) {
        // The power-7 rule is tested first, so a hand that matches both rules gets code 1.
        if (_debercGame.getDebercAgreed().gameDeberc7redeal &&
                !_debercGame.getDebercAgreed().gameDeberc7redealBefore &&
                _gameBoard.getPlayerPack(player).getNumCardsByPower(7) == 4) {
            _waitRedealCode = 1; // редил 4 семерки
            return true;
        }

        if (_debercGame.getDebercAgreed().gameDebercredeal13 &&
                !_debercGame.getDebercAgreed().gameDeberc13redealBefore &&
                _gameBoard.GetPointsOnHand(player) < 13) {
            _waitRedealCode = 2; // редил псиинты
            return true;
        }
        return false;
    }

    @Override
    protected void OnEndRound() {
        _game.setState(GAME_STATE.CHANGE_IN_GAME, BaseGame.RUN_STATE_TYPE.START);
    }

    public DebercRedealAfterAddState() {
    }

    public DebercRedealAfterAddState(DebercGame debercGame) {
        super(debercGame, GAME_STATE.REDEAL_IN_GAME);
    }
}
