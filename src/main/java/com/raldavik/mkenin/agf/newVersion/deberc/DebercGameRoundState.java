/*
 * Runs the trick-playing phase of a Deberc round. Each incoming message is checked against the
 * current hand holder and the expected move ID. An accepted card goes to the board and is
 * broadcast. The turn then passes to the next seat that has not lost, or, once all players have
 * moved, the table pack is dropped and its winner gets the hand. A finish request either ends the
 * game with a winner or leaves the turn with the same player, and the round ends when no cards
 * remain to play.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercGameRoundState extends GameState {

    /**
     * Transient, so Java serialization skips it; setGame sets it and _gameBoard again from the
     * game.
     */
    transient DebercGame _debercGame;
    DebercGameBoard _gameBoard;

    private void PlayerMove(NotifyMessage.PlayerMove msg) {
        _gameBoard.MoveCardToTable(msg.playerID, msg.suit, msg.power, msg.declaration);
        _debercGame.SendMessageToListeners(msg);
        onPlayerMove(msg.playerID);
    }

    /**
     * With more than two players and too few points, setPlayerHand is called on _game for the same
     * player directly, so unlike SetPlayerHand no computer move is started here.
     */
    private void PlayerTryFinish(NotifyMessage.TryFinishRound msg) {
        _debercGame.SendMessageToListeners(msg);
        // The player wins outright when banked points plus this round's points reach the agreed
        // target, e.g. 480 + 30 = 510 against a target of 510.
        if (_gameBoard.getPoints(msg.playerID) + _gameBoard.getRoundPoints(msg.playerID) >= _gameBoard._debercAgreed.gameDebercWinPts) {
            _gameBoard.SendShowTakeCards();
            _debercGame.PlayerWin(msg.playerID);
        } else if (_gameBoard.getNumPlayers() == 2) {
            _gameBoard.SendShowTakeCards();
            _debercGame.PlayerWin(msg.playerID == 0 ? 1 : 0);
        } else
            _game.setPlayerHand(msg.playerID);
    }

    private void SetPlayerHand(int player) {
        _game.setPlayerHand(player);
        // A computer player is asked to move with the current wait move ID, so its reply passes
        // the moveID check in checkMessage.
        if (_game.isNeedCompMove(player))
            _gameBoard.moveCompPlayer(player, _game.getWaitMoveID());
    }

    private void onPlayerMove(int player) {
        // After the last player of the trick has moved, the trick is resolved; otherwise the turn
        // goes to the next seat that has not lost.
        if (_gameBoard.isAllPlayersMove())
            DropTablePack();
        else
            SetPlayerHand(_gameBoard.GetNextPlayerNotLost(player));
    }

    protected void DropTablePack() {
        _gameBoard.DropTablePack();
        // With no cards left the round ends; otherwise the trick winner gets the hand for the next
        // lead.
        if (_gameBoard.noCardsToPlay()) {
            _gameBoard.SendShowTakeCards();
            _debercGame.RoundOver();
        } else {
            _debercGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
            SetPlayerHand(_gameBoard.getTableWinPlayer());
        }
    }

    @Override
    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerMove) {
            NotifyMessage.PlayerMove msg = (NotifyMessage.PlayerMove) message;
            // A move is accepted only from the hand holder carrying the expected move ID, and the
            // ID is bumped before processing, so a repeated or stale message fails this test.
            if (_gameBoard.getPlayerHand() == msg.playerID && _debercGame.getWaitMoveID() == msg.moveID) {
                _debercGame.incrementMoveID();
                PlayerMove(msg);
                return;
            }
            // A rejected message is answered by feeding a GetLoadGameParameters request for the
            // sender back into the game.
            _debercGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
            System.err.println("HAND ERROR");
        } else if (message instanceof NotifyMessage.TryFinishRound) {
            NotifyMessage.TryFinishRound msg = (NotifyMessage.TryFinishRound) message;
            if (_gameBoard.getPlayerHand() == msg.playerID && _debercGame.getWaitMoveID() == msg.moveID) {
                _debercGame.incrementMoveID();
                PlayerTryFinish(msg);
                return;
            }
            _debercGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
            System.err.println("HAND ERROR");
        }

    }

    @Override
    public void sendParameters(int player) {
        // This goes to the requesting player only, while the bet winner and trump suit go to every
        // listener.
        int pl = _gameBoard.GetCanDeclareBellaSecondCardPlayer();
        _debercGame.SendMessageToListener(player, new NotifyMessage.CanDeclarationPlayer(pl));
        _debercGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getBetWinner(), _gameBoard.getTrumpSuit()));
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _debercGame = (DebercGame) game;
        _gameBoard = _debercGame.getBoard();
    }

    @Override
    public void start() {
        SetPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    public DebercGameRoundState() {
    }

    public DebercGameRoundState(DebercGame game) {
        super(game, GAME_STATE.GAME_ROUND);
        _debercGame = game;
        _gameBoard = _debercGame.getBoard();
    }
}
