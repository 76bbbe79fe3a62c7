/*
 * Second round of bidding. It reuses the first-bid flow but first announces the dealer and the
 * must-play setting. If bidding ends without a trump, the round is redealt at once.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercSecondBetState extends DebercFirstBetState {

    @Override
    protected void OnEndBets() {
        _debercGame.TrumpNotFound();
        _gameBoard.setLastRoundRedeal();
        // The redeal is announced with player -1 and code 0, unlike codes 1 and 2 used by the
        // redeal states.
        _debercGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(-1, 0));
        _debercGame.InitNewRound();
    }

    @Override
    public void sendParameters(int player) {
        // A single player gets the same two messages that start broadcasts to everyone.
        _debercGame.SendMessageToListener(player, new NotifyMessage.PlayerDeal(_gameBoard.GetPlayerDeal()));
        _debercGame.SendMessageToListener(player, new NotifyMessage.MustPlaySetter(_debercGame.IsObyasRound()));
    }

    @Override
    public void start() {
        _debercGame.SendMessageToListeners(new NotifyMessage.PlayerDeal(_gameBoard.GetPlayerDeal()));
        _debercGame.SendMessageToListeners(new NotifyMessage.MustPlaySetter(_debercGame.IsObyasRound()));
        // The broadcasts come before super.start so listeners have the dealer and the setting
        // before the inherited start logic runs.
        super.start();
    }

    public DebercSecondBetState() {
    }

    public DebercSecondBetState(DebercGame game) {
        super(game, GAME_STATE.SECOND_BET);
    }
}
