/*
 * Supplies the rummy-specific parts of a game: a RummyGameBoard built from the rummy settings, a
 * player factory that makes every seat a computer player, and a CardGameInitiator bound to the
 * board that this creator keeps.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class RummyPartCreator extends GamePartCreator {

    RummyGameBoard _board;
    CardGameInitiator _gameInitiator;

    public RummyPartCreator() {
        super();
    }

    @Override
    protected GameBoard CreateGameBoard(BaseAgreed baseAgreed, MessageManager messageManager) {

        // The board is also kept in _board so that the constructors can bind the initiator to it.
        _board = new RummyGameBoard(messageManager, (RummyAgreed) baseAgreed);			return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame baseGame, int playerID) {
                // Every seat gets a RummyCompPlayer, whatever its ID.
                return new RummyCompPlayer(baseGame, playerID);
            }
        };
    }

    public RummyPartCreator(GameBoard gameBoard, BaseAgreed baseAgreed) {
        super(gameBoard, baseAgreed);
        // The cast requires a RummyGameBoard; any other board type throws ClassCastException here.
        _board=(RummyGameBoard) gameBoard;
        _gameInitiator=new CardGameInitiator(_board);
    }

    public RummyPartCreator(RummyGame baseGame, MessageManager messageManager, BaseAgreed baseAgreed) {
        super(baseGame, messageManager, baseAgreed);
        // Binds the initiator to whatever _board holds at this point, i.e. a board stored by
        // CreateGameBoard during the superclass constructor, if that ran.
        _gameInitiator=new CardGameInitiator(_board);
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }
}
