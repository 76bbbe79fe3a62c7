/*
 * Deals the remaining cards of a Deberc round, then announces that dealing is over and moves the
 * game to the REDEAL_IN_GAME state. start does the deal and calls EndDealCards in the same call,
 * so this state never waits for a player message.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercAddCardsState extends DebercState {
    public DebercAddCardsState() {
    }

    void EndDealCards()
    {
        // The last card of the main pack is shown only when gameDebercFreza is agreed and the pack
        // still holds more than one card. The end-of-deal notice always follows.
        if (_debercGame.getDebercAgreed ().gameDebercFreza && _gameBoard.getMainPack().getNumCards() > 1)
        {
            _debercGame.SendMessageToListeners(new NotifyMessage.ShowMainPackLastCard());
        }

        _debercGame.SendMessageToListeners (new NotifyMessage.EndDealCardInGame ());
        _game.setState (GAME_STATE.REDEAL_IN_GAME, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void start() {
        super.start ();

        // Two players with gameDebercOneOnOne10 deal with the arguments (10, 2). Otherwise four
        // players get (8, 2) and any other count gets (9, 3). In both branches,
        // gameDebercLastCardsForPlayer adds the bet winner as a third argument.
        if (_debercGame.getDebercAgreed ().gameDebercOneOnOne10 && _gameBoard.getNumPlayers() == 2)
        {
            if (_debercGame.getDebercAgreed().gameDebercLastCardsForPlayer)
                _gameBoard.dealCards (10, 2, _gameBoard.getBetWinner ());
            else
                _gameBoard.dealCards (10, 2);
        }
        else
        {
            if (_debercGame.getDebercAgreed().gameDebercLastCardsForPlayer)
                _gameBoard.dealCards(_gameBoard.getNumPlayers() == 4 ? 8 : 9, _gameBoard.getNumPlayers() == 4 ? 2 : 3, _gameBoard.getBetWinner ());
            else
                _gameBoard.dealCards(_gameBoard.getNumPlayers() == 4 ? 8 : 9, _gameBoard.getNumPlayers() == 4 ? 2 : 3);
        }


        EndDealCards ();
    }

    public DebercAddCardsState(DebercGame debercGame) {
        super(debercGame, GAME_STATE.ADD_CARDS);
    }
}
