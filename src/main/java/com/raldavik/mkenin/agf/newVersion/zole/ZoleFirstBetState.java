/*
 * Runs the bidding phase of a round. start() gives the turn to the board's first-move player.
 * checkMessage accepts only a PlayerBet from the player whose turn it is and which carries the
 * awaited move id. Each accepted bet is broadcast and recorded on the board, and then either the
 * turn passes on or the bidding ends. OnEndBets chooses the next state from the board's last bet
 * code. The game and board references come from the constructors or from setGame.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class ZoleFirstBetState extends GameState {
    transient ZoleGame  _zoleGame;
    ZoleGameBoard _gameBoard;


    /**
     * Broadcasts the bet before recording it. The board's isContinueBetRound decides whether the
     * next player bids or the phase closes.
     */
    private void PlayerBet(NotifyMessage.PlayerBet message){
        _zoleGame.SendMessageToListeners(message);
        _gameBoard.playerBet(_gameBoard.getPlayerHand(), message.bet);
        if(_gameBoard.isContinueBetRound()){
            setPlayerHand(_gameBoard.GetNextPlayer(_gameBoard.getPlayerHand()));
            return;
        }

        OnEndBets();
    }

    public void OnEndBets() {
        // A last bet code of exactly 1 leads to DROP_CARDS. Any code above 1 leads to GAME_ROUND,
        // and 0 or below leads to SPECIAL_ROUND.
        if(_gameBoard.getLastBetCode() == 1){
            _game.setState(GAME_STATE.DROP_CARDS, BaseGame.RUN_STATE_TYPE.START);
        } else {
            if(_gameBoard.getLastBetCode() > 1){
                _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
            }else{
                _game.setState(GAME_STATE.SPECIAL_ROUND, BaseGame.RUN_STATE_TYPE.START);
            }
        }
    }

    @Override
    public void checkMessage(Object message) {
        if(message instanceof NotifyMessage.PlayerBet){
            NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) message;
            // A bet from the wrong seat or with a stale move id is not applied. Instead, a
            // GetLoadGameParameters request for the sender is run through the game.
            if(_gameBoard.getPlayerHand() != playerBet.playerID || _zoleGame.getWaitMoveID() != playerBet.moveID) {
                _zoleGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerBet.playerID));
                System.err.println("HAND ERROR");
                return;
            }
            // The move id advances before the bet is applied, so a repeated copy of the same
            // message fails the check above.
            _zoleGame.incrementMoveID();
            PlayerBet(playerBet);
        }
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _zoleGame = (ZoleGame) game;
        _gameBoard = _zoleGame.getBoard();
    }

    @Override
    public void start() {
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    public ZoleFirstBetState() {
        super();
    }

    public ZoleFirstBetState(ZoleGame game) {
        this(game, GAME_STATE.FIRST_BET);
    }

        public ZoleFirstBetState(ZoleGame game, GAME_STATE code){
            super(game, code);
            _zoleGame = game;
            _gameBoard = game.getBoard();
        }
}
