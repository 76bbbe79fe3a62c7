/*
 * Begins a Bura round by dealing cards and telling listeners that the deal ended and that the main
 * pack's first card should be shown. It then looks for a dealt combination, starting from player
 * 0. If one is found, the round is marked as a redeal, listeners get NeedRedeal with that player,
 * and the game calls InitNewRound. Otherwise the game moves to the GAME_ROUND state.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BuraStartRoundState extends StartRoundState {
    /**
     * Transient, so after deserialization setGame must run to restore it before EndDealCards is
     * used.
     */
    transient BuraGame _buraGame;
    BuraGameBoard _gameBoard;

    public BuraStartRoundState() {}

    @Override
    protected void CreateBaseStartParameters() {
        StartRoundDealCards();
    }

    void EndDealCards()
    {
        _buraGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
        _buraGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());
        // Проверяем на комбинации
        BuraBestCombinationFinder.BestCombination comb = BuraBestCombinationFinder.findBestCombination(_gameBoard, 0);
        // findBestCombination returns null when no player qualifies, so both checks are needed.
        if (comb != null && comb.combType != BuraBestCombinationFinder.COMB_TYPE.NONE)
        {
            // Комбинация. Перевыкладываем карты!
            _gameBoard.setLastRoundRedeal();
            _buraGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(comb.nPlayer, 0));
            _buraGame.InitNewRound();
        }
        else{
            _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
        }
    }
    void StartRoundDealCards() {
        _gameBoard.dealCards(3, 1);
        _buraGame._waitAddCards = false;

        EndDealCards();
    }

    public BuraStartRoundState(BuraGame game, GameInitiator gameInitiator) {
        super(game, gameInitiator);
        _buraGame = game;
        _gameBoard = game.getBoard();
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _buraGame = (BuraGame)game;
        // Refreshed here as well, because the board belongs to whichever game is set.
        _gameBoard = _buraGame.getBoard();
    }
}
