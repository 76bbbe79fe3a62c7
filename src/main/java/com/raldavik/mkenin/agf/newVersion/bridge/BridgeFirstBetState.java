/*
 * Runs the bidding phase of a bridge game. Checked bet messages are recorded on the shared board,
 * and after each bet the board decides whether bidding passes to the next player, the deal is
 * redealt, or bidding ends and the game switches to its playing-round state. The game and board
 * references are set in the constructor and again in setGame, because the transient game field is
 * not kept when the state is serialized.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BridgeFirstBetState extends GameState {
    transient BridgeGame _bridgeGame;
    BridgeGameBoard _gameBoard;

    public BridgeFirstBetState() {
    }

    public BridgeFirstBetState(BridgeGame game) {
        this(game, GAME_STATE.FIRST_BET);
    }

    public BridgeFirstBetState(BridgeGame game, GAME_STATE stateCode) {
        super(game, stateCode);
        _bridgeGame = game;
        _gameBoard = _bridgeGame.getBoard();
    }

    /**
     * Broadcasts the bet before the board records it. The board's answers are then checked in
     * order: continue bidding, redeal, or end bidding.
     */
    private void PlayerBet(NotifyMessage.PlayerBet msg) {
        _bridgeGame.SendMessageToListeners(msg);
        _gameBoard.playerBet(_gameBoard.getPlayerHand(), msg.bet);
        boolean b = _gameBoard.isContinueBetRound();

        if (b)
            setPlayerHand(_gameBoard.GetNextPlayer(_gameBoard.getPlayerHand()));

        else if (_gameBoard.isFinishRound()) {
            // The board reports a finished round without a continuing bid, so listeners are told
            // to redeal and a fresh round is dealt instead of starting play.
            _bridgeGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(-1, 0));
            _bridgeGame.InitNewRound();
        } else {
            OnEndBets();
        }
    }

    public void OnEndBets() {
        _gameBoard.onFinishBetRound();

        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object msg) {
        if (msg instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) msg;
            // Accepts a bet only from the seat whose turn it is and only with the awaited move ID.
            // The ID is incremented before processing, so a repeated message is rejected. Any
            // mismatch makes the game resend the load parameters to the sender.
            if (_gameBoard.getPlayerHand() == playerBet.playerID
                    && _bridgeGame.getWaitMoveID() == playerBet.moveID) {
                _bridgeGame.incrementMoveID();
                PlayerBet(playerBet);
            } else {
                _bridgeGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerBet.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _bridgeGame = (BridgeGame) game;
        _gameBoard = _bridgeGame.getBoard();
    }

    @Override
    public void start() {
        // первый кто торгуется - это player_deal
        setPlayerHand(_gameBoard.GetPlayerDeal());
    }

}
