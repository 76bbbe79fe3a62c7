/*
 * Deals the round and then hands control to the card-play state. CreateBaseStartParameters starts
 * the deal, which gives each player 8 cards with 2 for the free pack; the board sets trump as part
 * of dealing. Only then does it broadcast the end of the deal and switch the game to GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SquirrelStartRoundState extends StartRoundState {

    SquirrelGameBoard _gameBoard;
    transient SquirrelGame _squirrelGame;

    public SquirrelStartRoundState() {}

    public void EndDealCards() {
        _squirrelGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
        // Switching state last means the round state starts with hands dealt and trump already
        // set.
        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    // приступаем к раздаче
    public void CreateBaseStartParameters() {
        StartRoundDealCards();
    }


    public void StartRoundDealCards() {
        System.out.println("StartRoundDealCards");
        // The board's dealCards also works out trump, so no separate trump step follows.
        _gameBoard.dealCards(8, 2);
        EndDealCards();
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _squirrelGame = (SquirrelGame) game;
        _gameBoard = _squirrelGame.getBoard();
    }

    public SquirrelStartRoundState(SquirrelGame game, GameInitiator gameInitiator) {
        super(game, gameInitiator);
        _squirrelGame = game;
        _gameBoard = _squirrelGame.getBoard();
    }
}
