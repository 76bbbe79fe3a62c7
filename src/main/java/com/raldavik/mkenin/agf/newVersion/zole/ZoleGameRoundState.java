/*
 * Runs the trick-taking phase of a Zole round. checkMessage accepts a PlayerMove only from the
 * player whose turn it is and only with the expected move id. It places the card on the board,
 * forwards the move to listeners, and then either passes the turn on or, once the table holds one
 * card per player, collects the trick. After a trick the round ends if no cards remain; otherwise
 * the trick winner leads, or the first-move player when the trick had no winner.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class ZoleGameRoundState extends GameState {
    /**
     * Not serialized; setGame restores it, together with _gameBoard, after loading.
     */
    transient ZoleGame _zoleGame;
    ZoleGameBoard _gameBoard;

    public ZoleGameRoundState() {
    }

    public ZoleGameRoundState(ZoleGame zoleGame) {
        this(zoleGame, GAME_STATE.GAME_ROUND);
    }

    private void PlayerMove(NotifyMessage.PlayerMove msg) {
        _gameBoard.MoveCardToTable(msg.playerID, msg.suit, msg.power, msg.declaration);
        _zoleGame.SendMessageToListeners(msg);
        onPlayerMove(msg.playerID);
    }

    private void onPlayerMove(int curPlayer) {
        // Compared with the full player count, so a trick closes only when every seat has played.
        if (_gameBoard._table.getNumCards() == _gameBoard.getNumPlayers()) {
            DropTablePack();
            return;
        }
        int newHand = _gameBoard.GetNextPlayerNotLost(curPlayer);
        setPlayerHand(newHand);
    }

    public void DropTablePack() {
        this._gameBoard.DropTablePack();
        if (this._gameBoard.noCardsToPlay()) {
            this._gameBoard.SendShowTakeCards();
            this._zoleGame.RoundOver();
            return;
        }
        this._zoleGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
        int winPl = this._gameBoard.getTableWinPlayer();
        if (winPl >= 0) {
            setPlayerHand(winPl);
        } else {
            setPlayerHand(this._gameBoard.getFirstMovePlayer());
        }
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GameState
    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerMove) {
            NotifyMessage.PlayerMove msg = (NotifyMessage.PlayerMove) message;
            if (this._gameBoard.getPlayerHand() == msg.playerID && this._zoleGame.getWaitMoveID() == msg.moveID) {
                // The id is advanced before the move is applied, so a repeated message with the
                // same id is rejected; e.g. while waiting for 5, move 5 is accepted and a second 5
                // then fails.
                this._zoleGame.incrementMoveID();
                PlayerMove(msg);
            } else {
                // A move out of turn or with a stale id is answered by resending the game
                // parameters to that player.
                this._zoleGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GameState
    public void sendParameters(int sender) {
        // Announces suit 2 as trump, together with the bet winner, before the base parameters are
        // sent.
        this._zoleGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getBetWinner(), 2));
        super.sendParameters(sender);
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GameState
    public void setGame(BaseGame game) {
        super.setGame(game);
        this._zoleGame = (ZoleGame) game;
        this._gameBoard = this._zoleGame.getBoard();
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GameState
    public void start() {
        setPlayerHand(this._gameBoard.getFirstMovePlayer());
    }

    public ZoleGameRoundState(ZoleGame zoleGame, GAME_STATE state) {
        super(zoleGame, state);
        this._zoleGame = zoleGame;
        this._gameBoard = zoleGame.getBoard();
    }
}
