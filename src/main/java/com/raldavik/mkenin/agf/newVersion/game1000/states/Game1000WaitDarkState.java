/*
 * Waits for the first-move player to choose whether the round is played dark. Any validated bet
 * moves the game to REDEAL_AT_START, and a positive bet first marks the board with setDarkRound.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game1000WaitDarkState extends Game1000State {

    private void PlayerBet(NotifyMessage.PlayerBet bet)
    {
        // A zero or negative bet leaves the round normal but still advances the state.
        if(bet.bet > 0) _gameBoard.setDarkRound();
        _game.setState(GAME_STATE.REDEAL_AT_START, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object msg) {
        if(msg instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet bet = (NotifyMessage.PlayerBet)msg;
            if(_gameBoard.getPlayerHand() != bet.playerID || _game1000.getWaitMoveID()!= bet.moveID)
            {
                onErrorMove(bet.playerID);
                return;
            }
            _game1000.incrementMoveID();
            PlayerBet(bet);
        }
    }

    @Override
    public void start() {
        super.start();
        // The hand goes to the first-move player, so checkMessage accepts a bet only from that
        // player.
        setPlayerHand(_gameBoard._firstMovePlayer);
    }

    public Game1000WaitDarkState() {
    }

    public Game1000WaitDarkState(Game1000 game) {
        this(game, GAME_STATE.SPECIAL_ROUND);
    }

    public Game1000WaitDarkState(Game1000 game, GAME_STATE state) {
        super(game, state);
    }
}
