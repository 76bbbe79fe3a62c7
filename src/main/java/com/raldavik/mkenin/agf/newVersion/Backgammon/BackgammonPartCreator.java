/*
 * Builds the backgammon board, a BoardGameInitiator over it and a player creator that makes
 * computer players. The constructor records the previous first-move player on the board that
 * CreateGameBoard stored in _board, then wraps that board in the initiator returned by
 * getGameInitiator.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BoardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class BackgammonPartCreator extends GamePartCreator {
    /**
     * Has no initializer, so a value assigned while the super constructor runs is not reset
     * afterwards.
     */
    BackgammonGameBoard _board;
    BoardGameInitiator _gameInitiator;

    public BackgammonPartCreator(BackgammonGame game, MessageManager messageManager, BaseAgreed baseParams, int fmPlayer) {
        super(game, messageManager, baseParams);

        // _board is set only by CreateGameBoard, so this line needs that call to have happened by
        // now, or it throws NullPointerException.
        _board.setPrevFirstMovePlayer(fmPlayer);

        _gameInitiator = new BoardGameInitiator(_board);
    }

    @Override
    protected GameBoard CreateGameBoard(BaseAgreed baseParams, MessageManager messageManager) {
        // baseParams must be a TalvotixAgreed; any other type throws ClassCastException.
        _board = new BackgammonGameBoard(messageManager, (TalvotixAgreed) baseParams);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame game, int playerHand) {
                return new BackgammonCompPlayer(game, playerHand);
            }
        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }
}
