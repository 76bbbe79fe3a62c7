/*
 * Starts each hand: deals two cards per seat, collects the ante and moves the game to its first
 * betting state, or ends the game when fewer than two seats can play. The first hand, and a hand
 * after a pause, deals straight away. Later hands wait until every seat that has chips and is not
 * AFK sends a ready code through checkMessage. On dealing, each eligible seat pays the ante
 * starting from the first-move seat, the circle stakes are cleared, and the dealer pays a further
 * ante before FIRST_BET starts.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;

//Начальное состояние холдема 6+
public class Holdem6PlusStartRoundState extends StartRoundState
{

    public Holdem6PlusStartRoundState()
    {
    }

    /**
     * One ready flag per seat, indexed by seat number.
     */
    private boolean[] _ready;
    private boolean _startGame = true; //Начало новой игры

    private void checkStartDealCards() {
        for (int i = 0; i < _ready.length; i++) {
            // Seats without chips or marked AFK are not waited for.
            if(!_ready[i] && _gameBoard.getPoints(i)>0 && !_gameBoard.isAFK(i)) return;
        }
        StartRoundDealCards();
    }

    transient Holdem6PlusGame _holdemGame;
    Holdem6PlusGameBoard _gameBoard;


    @Override
    public void CreateBaseStartParameters() {
        // The board reads and clears the pause flag in this call.
        if(_gameBoard.isNeedStartGameAfterPause()) _startGame = true;
        if(_startGame) StartRoundDealCards();
        else {
            // Online, every seat must confirm; offline, only seat 0 must.
            if (_gameBoard.isInternetGame())
            {
                Arrays.fill(_ready, false);
            } else
            {
                Arrays.fill(_ready, true);
                _ready[0] = false;
            }
        }
        // Once any seat is in play, later hands wait for ready codes.
        if(_gameBoard.getNumPlayersInGame()>0) _startGame = false;
    }
    //Конец раздачи карт
    public void EndDealCards() {
        int firstPlayer = _gameBoard.getFirstMovePlayer();
        for (int i = 0; i < _gameBoard.getNumPlayers() ; i++) {
            if(_gameBoard.getPoints(firstPlayer)>0  && !_gameBoard.isAFK(firstPlayer))
            {
                // The ante is capped at the seat's chips, so a short seat goes in with what it
                // has.
                int bet = Math.min(_gameBoard.getAnte(), _gameBoard.getPoints(firstPlayer));
                _gameBoard.playerBet(firstPlayer, bet);
                _holdemGame.SendMessageToListeners(new NotifyMessage.PlayerBet(firstPlayer, bet, 0));
            }
            firstPlayer++;
            if(firstPlayer >= _gameBoard.getNumPlayers()) firstPlayer = 0;
        }
        // Clears the circle stakes so that the dealer's extra ante starts the new circle.
        _gameBoard.endBetRound();
        int bet = Math.min(_gameBoard.getAnte(), _gameBoard.getPoints(_gameBoard._playerDeal));
        _gameBoard.playerBet(_gameBoard._playerDeal, bet);
        _holdemGame.SendMessageToListeners(new NotifyMessage.PlayerBet(_gameBoard._playerDeal, bet, 0));
        _game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
    }
    //Сдачи карт
    public void StartRoundDealCards() {
        if(_gameBoard.getNumPlayersInGame()>1)
        {
            _gameBoard.dealCards(2, 1);
            EndDealCards();
        }
        else _game.setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
    }
    //Отмечает готовность игрока к началу раздачи
    @Override
    public void checkMessage(Object message) {
        if(message instanceof NotifyMessage.SpecialCode){
            NotifyMessage.SpecialCode mes = (NotifyMessage.SpecialCode)message;
            // The code is a seat index; values outside the seat range are dropped.
            if(mes.code < 0 || mes.code >= _ready.length) return;
            _ready[mes.code] = true;
            checkStartDealCards();
        }
    }

    public Holdem6PlusStartRoundState(Holdem6PlusGame game, GameInitiator gameInitiator) {
        super(game, gameInitiator);
        _holdemGame = game;
        _gameBoard = game.getBoard();
        _ready = new boolean[_gameBoard.getNumPlayers()];
    }
}
