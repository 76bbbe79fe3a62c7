/*
 * Starts a bridge deal by dealing 13 cards to each seat and then moving the game into the first
 * bidding state.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class BridgeStartRoundState extends StartRoundState {
    transient                                   BridgeGame              _bridgeGame;
    BridgeGameBoard                             _gameBoard;
    public BridgeStartRoundState (){
    }
    @Override
    public void CreateBaseStartParameters() {
        StartRoundDealCards();
    }
    /**
     * Switches to FIRST_BET with run type START, so the auction begins right after the deal.
     */
    public void EndDealCards() {
        _game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
    }
    public void StartRoundDealCards(){
        _gameBoard.dealCards(13,1);
        EndDealCards();
    }
    public BridgeStartRoundState(BridgeGame game, GameInitiator gameInitiator){
        super(game,gameInitiator);
        _bridgeGame=game;
        _gameBoard = game.getBoard();
    }


}
