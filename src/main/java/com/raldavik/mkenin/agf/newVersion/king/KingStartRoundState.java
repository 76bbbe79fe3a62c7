/*
 * Deals cards at the start of a King round and picks the next state. CreateBaseStartParameters
 * runs StartRoundDealCards, which deals and then calls EndDealCards. HVAL rounds get a small first
 * deal and go to SPECIAL_ROUND so the trump can be chosen. Every other round gets the full deal
 * and goes straight to GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class KingStartRoundState extends StartRoundState
{
    KingGameBoard _gameBoard;
    transient KingGame _kingGame;

    @Override
    public void CreateBaseStartParameters() {
        StartRoundDealCards();
    }

    public void EndDealCards()
    {
        // Listeners hear that dealing has ended before the state switch.
        _kingGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
        // HVAL is the only round type that needs a trump choice before play.
        if(_kingGame.getKingRoundManager().roundType==KingRoundsManager.ROUND_TYPE.HVAL)
        {
            _game.setState(GAME_STATE.SPECIAL_ROUND, BaseGame.RUN_STATE_TYPE.START);
        }
        else
        {
            _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
        }

    }


    public void StartRoundDealCards()
    {
        System.out.println("StartRoundDealCards");
        if(_kingGame.getKingRoundManager().roundType==KingRoundsManager.ROUND_TYPE.HVAL)
        {
            // Only 3 is dealt here for HVAL; KingSelectSuitState deals the rest once the trump is
            // known.
            _gameBoard.dealCards(3,2);
        }
        else
        {
            // The first argument is 10 with fewer than four players, otherwise 8.
            _gameBoard.dealCards((_gameBoard.getNumPlayers()<4)?10:8, 2);
        }
        EndDealCards();
    }

    @Override
    public void setGame(BaseGame g)
    {
    	super.setGame(g);
        _kingGame=(KingGame)g;
        _gameBoard=_kingGame.getBoard();
    }

    public KingStartRoundState(KingGame kingGame,GameInitiator gi)
    {
        super(kingGame, gi);
        _kingGame=kingGame;
        _gameBoard=kingGame.getBoard();
    }

    /**
     * Leaves the fields null until setGame is called.
     */
    public KingStartRoundState()
    {

    }
}
