/*
 * Builds the Deberc-specific parts of a game: a DebercGameBoard created from the agreed rules, a
 * player factory that produces computer players, and a CardGameInitiator bound to that board.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class DebercPartCreator extends GamePartCreator {
    /**
     * This field has no initializer, so a board assigned by CreateGameBoard while the superclass
     * constructor runs is not reset afterwards.
     */
    DebercGameBoard _board;
    CardGameInitiator _gameInitiator;

    @Override
    protected GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
        // The cast requires agreed to be a DebercAgreed; any other type throws ClassCastException.
        _board = new DebercGameBoard(messageManager, (DebercAgreed) agreed);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame game, int hand) {
                // Every created player is a DebercCompPlayer for the given hand.
                return new DebercCompPlayer(game, hand);
            }
        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    public DebercPartCreator() {
    }

    public DebercPartCreator(DebercGame debercGame, MessageManager messageManager, BaseAgreed agreed) {
        super(debercGame, messageManager, agreed);
        // _board is read after super returns; if CreateGameBoard has not run by then, the
        // initiator receives null.
        _gameInitiator = new CardGameInitiator(_board);
    }
}
