/*
 * Supplies Minelor parts to the shared GamePartCreator: a MinelorGameBoard built from a
 * MinelorAgreed, a player factory, and a CardGameInitiator bound to that board.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class MinelorPartCreator extends GamePartCreator {
    /**
     * Set by CreateGameBoard. It has no field initializer, so a value assigned during the
     * superclass constructor is not overwritten afterwards.
     */
    MinelorGameBoard _board;
    CardGameInitiator _gameInitiator;
    public MinelorPartCreator() {
    }

    @Override
    protected GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
        // agreed must be a MinelorAgreed; any other type throws ClassCastException.
        _board = new MinelorGameBoard(messageManager, (MinelorAgreed) agreed);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        // Every player this factory creates is a MinelorCompPlayer, whatever the ID.
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame game, int playerID) {
                return new MinelorCompPlayer(game, playerID);
            }
        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    public MinelorPartCreator(MinelorGame minelorGame, MessageManager messageManager, BaseAgreed agreed) {
        super(minelorGame, messageManager, agreed);
        // Reads _board after super returns, so the initiator gets a board only if CreateGameBoard
        // ran during the superclass constructor.
        _gameInitiator = new CardGameInitiator(_board);
    }
}
