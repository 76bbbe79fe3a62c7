/*
 * Runs the card-play phase of a round. A PlayerMove message is accepted only from the player
 * holding the hand and only with the expected move id. The card then goes to the board and is
 * broadcast, and the hand passes to the next player. When the trick is full, the board resolves it
 * and the winner leads the next trick, or the round ends once all hands are empty.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SquirrelGameRoundState extends GameState {

    SquirrelGameBoard _gameBoard;
    /**
     * Java serialization skips this field, so setGame sets it, together with the board, again.
     */
    transient SquirrelGame _squirrelGame;

    public SquirrelGameRoundState() {}

    //**** Игровые функции для раунда ******/
    private void onPlayerMove(int playerID) {

        if (_gameBoard.isAllPlayersMove()) {
            DropTablePack(); // отбиваем карты
        } else {
            // Mid-trick, the hand passes to the next player still in the game after the one who
            // just played.
            int nextPlayer = _gameBoard.GetNextPlayerNotLost(playerID);
            setPlayerHand(nextPlayer);
        }
    }


    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerMove) {
            NotifyMessage.PlayerMove playerMove = (NotifyMessage.PlayerMove) message;
            if (_gameBoard.getPlayerHand() == playerMove.playerID) {
                // On a matching id the counter is advanced before the move is applied, so the same
                // message cannot be applied twice.
                if (_squirrelGame.getWaitMoveID() == playerMove.moveID) {
                    _squirrelGame.incrementMoveID();
                    PlayerMove(playerMove);
                } else {
                    // A move out of turn or with a stale id is dropped, and full game parameters
                    // are requested for that player.
                    _squirrelGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerMove.playerID));
                    System.err.println("HAND ERROR");
                }
            } else {
                _squirrelGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerMove.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }

    public void DropTablePack() {

        _gameBoard.DropTablePack();

        // Every player plays one card per trick, so an empty hand means the round is over; the
        // take piles are shown before RoundOver.
        if (_gameBoard.noCardsToPlay()) {
            _gameBoard.SendShowTakeCards();
           _squirrelGame.RoundOver();

        } else {
            // The player who won the trick leads the next one.
            setPlayerHand(_gameBoard.getTableWinPlayer());
        }
    }

    private void PlayerMove(NotifyMessage.PlayerMove pm) {
        _gameBoard.MoveCardToTable(pm.playerID, pm.suit, pm.power, pm.declaration);
        _squirrelGame.SendMessageToListeners(pm);
        onPlayerMove(pm.playerID);
    }

    public void sendParameters(int id) {
        // Trump is announced before the base class sends its parameters.
        _squirrelGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getTrumpSuitPlayer(), _gameBoard.getTrumpSuit()));
        super.sendParameters(id);
    }

    public void setGame(BaseGame game) {
        super.setGame(game);
        _squirrelGame = (SquirrelGame) game;
        _gameBoard = _squirrelGame.getBoard();
    }

    public void start() {
        // The first mover chosen by the board, set when trump was set after the deal, holds the
        // hand first.
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    public SquirrelGameRoundState(SquirrelGame game) {
        super(game, GAME_STATE.GAME_ROUND);
        _squirrelGame = game;
        _gameBoard = game.getBoard();

    }
}
