/*
 * Plays a special round with the normal round logic. It raises the board's special-round code at
 * start and again before each trick is collected, and tells listeners the new code each time.
 * newRound leaves the code at -1, so start makes it 0, which switches the board to comparing each
 * trick with the main pack's first card.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class ZoleSpecialRoundState extends ZoleGameRoundState {
    public ZoleSpecialRoundState() {
    }

    public ZoleSpecialRoundState(ZoleGame zoleGame) {
        super(zoleGame, GAME_STATE.SPECIAL_ROUND);
    }

    @Override // com.raldavik.mkenin.agf.newVersion.zole.ZoleGameRoundState
    public void DropTablePack() {
        // Raised before the trick is collected, so the board sees a code of 0 or more while it
        // picks the winner.
        this._gameBoard.addSpecialRoundCode();
        super.DropTablePack();
        this._zoleGame.SendMessageToListeners(new NotifyMessage.SpecialCode(this._gameBoard.getSpecialRoundCode()));
    }

    @Override // com.raldavik.mkenin.agf.newVersion.zole.ZoleGameRoundState, com.raldavik.mkenin.agf.newVersion.GameState
    public void sendParameters(int send) {
        this._zoleGame.SendMessageToListeners(new NotifyMessage.SpecialCode(this._gameBoard.getSpecialRoundCode()));
        super.sendParameters(send);
    }

    @Override // com.raldavik.mkenin.agf.newVersion.zole.ZoleGameRoundState, com.raldavik.mkenin.agf.newVersion.GameState
    public void start() {
        this._gameBoard.addSpecialRoundCode();
        this._zoleGame.SendMessageToListeners(new NotifyMessage.SpecialCode(this._gameBoard.getSpecialRoundCode()));
        setPlayerHand(this._gameBoard.getFirstMovePlayer());
    }
}
