/*
 * Waits for a ReadyToNewGame message, then switches the game to START_GAME with run type START;
 * all other messages are ignored.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.netmsg.NotifyMessage;

public class GameOverState extends GameState {
    public GameOverState(){};
    public GameOverState(BaseGame game){
        super(game, GAME_STATE.GAME_OVER);
    }

    @Override
    public void checkMessage(Object aNotify){
        if(aNotify instanceof NotifyMessage.ReadyToNewGame)
            _game.setState(GAME_STATE.START_GAME, BaseGame.RUN_STATE_TYPE.START);
    }

}
