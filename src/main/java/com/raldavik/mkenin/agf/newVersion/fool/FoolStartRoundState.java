package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

//начало раунда...
//в основном состояние определено для дурака
public class FoolStartRoundState extends StartRoundState {


    transient FoolGame _foolGame;
    FoolGameBoard _foolBoard;

    @Override
    public void CreateBaseStartParameters()
    {//создание параметров игры
        StartRoundDealCards();
    }

    /**
     * Message order: deal end, hidden-trump count when more than one card is left, then the first
     * pack card. Only after that does the state change.
     */
    public void EndDealCards()
    {//конец раздачи карт в этом круге
        _foolBoard.onEndDealCards();
        _foolGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
        if (_foolGame.getFoolAgreed().foolHiddenTrump &&
                _foolBoard._mainPack.getNumCards() > 1)
        {//прячем козырь
            _foolGame.SendMessageToListeners(new NotifyMessage.ShowMainPackCardNum(1));
        }
        _foolGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());
        //читаем настройки и пробуем перейти... эту часть определено для дурака...
        if (!_foolGame.getFoolAgreed().foolRedealAceTrump &&
            !_foolGame.getFoolAgreed().foolRedeal5Suits)
        {//возможно ли - что нет перераздач?
            // With both redeal options off the REDEAL state is skipped.
            _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
        } else
            _game.setState(GAME_STATE.REDEAL, BaseGame.RUN_STATE_TYPE.START);
    }
    public void StartRoundDealCards()
    {//определим - как происходит раздача начальных карт на раунде
        // Deals at the start of every round, then hands over to EndDealCards.
        _foolBoard.dealCards(6, 1);
        EndDealCards();
    }


    @Override
    public void setGame(BaseGame game)
    {
        // Restores the transient _foolGame and the board after the base state is set.
        super.setGame(game);
        _foolGame = (FoolGame) game;
        _foolBoard = _foolGame.getBoard();
    }
    public FoolStartRoundState(FoolGame game, GameInitiator _gameInitiator) {
        super(game, _gameInitiator);
        _foolGame = game;
        _foolBoard = _foolGame.getBoard();
    }
}
