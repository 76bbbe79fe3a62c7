/*
 * Starts a Minelor round. It deals with dealCards(4, 1), announces that dealing is over and shows
 * the main pack's first card, and hides trump when the agreed rules say so. In restart mode, any
 * combination found for player 0's search forces a redeal through InitNewRound. Otherwise the game
 * enters GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class MinelorStartRoundState extends StartRoundState {
    /**
     * Transient, so Java serialization leaves it null; setGame restores it.
     */
    transient MinelorGame _minelorGame;
    MinelorGameBoard _gameBoard;

    public MinelorStartRoundState() {
    }

    @Override
    protected void CreateBaseStartParameters() {
        StartRoundDealCards();
    }

    void EndDealCards()
    {
        _minelorGame.SendMessageToListeners (new NotifyMessage.EndDealCardStart ());
        _minelorGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());

        MinelorAgreed agreed = _minelorGame.getMinelorAgreed();

        // Trump is hidden when minelorHideTrump is set and either minelorHideHighTrump is off or
        // the trump card's points exceed 9. Example: with both flags set, 10 points hides the
        // trump and 9 does not.
        if (agreed.minelorHideTrump && (!agreed.minelorHideHighTrump || _gameBoard.getTrumpCardPoints() > 9))
            _gameBoard.needHideTrump(10);

        MinelorBestCombinationFinder.BestCombination bestCombination =
                MinelorBestCombinationFinder.findBestCombination(_gameBoard, 0);


        // Any combination other than NONE marks the round as redealt, names the player in
        // NeedRedeal and starts a new round. The return skips GAME_ROUND.
        if (agreed.minelorRestartMode &&
                bestCombination != null && bestCombination.combType != MinelorBestCombinationFinder.COMB_TYPE.NONE
                )
        {
            _gameBoard.setLastRoundRedeal();
            _minelorGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(bestCombination.nPlayer, 0));
            _minelorGame.InitNewRound();
            return;
        }

        _game.setState (GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    void StartRoundDealCards()
    {
        _gameBoard.dealCards(4,1);
        EndDealCards();
    }

    @Override
    public void setGame(BaseGame game)
    {
        // Rebinds both the typed game and its board. The cast requires a MinelorGame and throws
        // ClassCastException otherwise.
        super.setGame(game);
        // game must be a MinelorGame.
        _minelorGame = (MinelorGame) game;

        _gameBoard = _minelorGame.getBoard();
    }

    public MinelorStartRoundState(MinelorGame minelorGame, GameInitiator gameInitiator) {
        super(minelorGame, gameInitiator);
        _minelorGame = minelorGame;

        _gameBoard = minelorGame.getBoard ();
    }
}
