/*
 * Runs a betting round of the short-deck hold'em game, SECOND_BET by default, handing the turn
 * from seat to seat. Accepted bets are broadcast. A negative bet, or a second positive bet counted
 * on the board, fills the table to five cards and ends the round.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Holdem6WaitTwiceState extends GameState {
    /**
     * Marked transient, so it is not serialized; setGame restores it and the board reference.
     */
    transient Holdem6PlusGame _holdemGame;
    Holdem6PlusGameBoard _gameBoard;

    public Holdem6WaitTwiceState() {

    }

    public Holdem6WaitTwiceState(Holdem6PlusGame holdemGame) {
        this(holdemGame, GAME_STATE.SECOND_BET);
    }

    public Holdem6WaitTwiceState(Holdem6PlusGame holdemGame, GAME_STATE gameState) {
        super(holdemGame, gameState);
        _holdemGame = holdemGame;
        _gameBoard = holdemGame.getBoard();
    }

    /**
     * Relays the bet to listeners first, then either finishes the round or passes the turn.
     */
    private void PlayerBet(NotifyMessage.PlayerBet pl) {
        _holdemGame.SendMessageToListeners(pl);
        // A negative bet deals however many cards are missing to reach five on the table, e.g. 2
        // if 3 are shown, and ends the round.
        if (pl.bet < 0) {
            _gameBoard.dealCardsToTable(5 - _gameBoard._table.getNumCards());

            _holdemGame.RoundOver();
        }

        else {
            // Each non-negative bet increments the board's counter, and the round ends once it
            // reaches 2.
            _gameBoard.addTwiceBoardCode();

            if (_gameBoard.getTwiceBoardCode() == 2) {
                _gameBoard.dealCardsToTable(5 - _gameBoard._table.getNumCards());
                _holdemGame.RoundOver();
            }
            else {
                // Otherwise the turn moves to the next player still in the game.
                setPlayerHand(_gameBoard.getNextPlayerInGame(_gameBoard.getPlayerHand()));
            }
        }
    }

    @Override
    public void checkMessage(Object _message) {
        if (_message instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet pl = (NotifyMessage.PlayerBet) _message;
            // A bet counts only from the seat whose turn it is and with the expected move ID; the
            // ID is incremented before handling, so a repeated message is rejected.
            if ((_gameBoard.getPlayerHand() == pl.playerID) && (_holdemGame.getWaitMoveID() == pl.moveID)) {
                _holdemGame.incrementMoveID();
                PlayerBet(pl);
            }
            else {
                // A mismatched bet is not applied; the sender is instead sent the game parameters
                // via GetLoadGameParameters.
                _holdemGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(pl.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }

    @Override
    public void setGame(BaseGame _game) {
        // Re-binds the game and board after the state is attached to a game, e.g. after
        // deserialization.
        super.setGame(_game);
        _holdemGame = (Holdem6PlusGame) _game;
        _gameBoard = _holdemGame.getBoard();
    }

    @Override
    public void start() {
        // Hands the first turn to the next in-game player after getFirstMovePlayer() - 1.
        setPlayerHand(_gameBoard.getNextPlayerInGame(_gameBoard.getFirstMovePlayer() - 1));
    }
}
