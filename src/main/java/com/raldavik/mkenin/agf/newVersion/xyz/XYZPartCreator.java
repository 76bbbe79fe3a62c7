/*
 * Supplies this game's parts to the base creator: an XYZGameBoard, a game initiator bound to that
 * board, and a player creator that makes every player it creates an XYZCompPlayer.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.XYZAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class XYZPartCreator extends GamePartCreator {
    CardGameInitiator _gameInitiator;
    XYZGameBoard _board;

    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager)
    {
        // The board is kept in _board so that the constructor can bind the initiator to it.
        _board = new XYZGameBoard(messageManager, (XYZAgreed) agreed);
        return _board;
    }

    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    public PlayerCreator CreatePlayerCreator()
    {
        return new PlayerCreator()
        {
            @Override
            public Player createPlayer(BaseGame aBaseGame, int playerID) {
                return new XYZCompPlayer(aBaseGame, playerID);
            }
        };
    }

    public XYZPartCreator(){}

    public XYZPartCreator(XYZGame xyzGame, MessageManager messageManager, BaseAgreed agreed)
    {
        super(xyzGame, messageManager, agreed);

        // Binds the initiator to whatever board CreateGameBoard has stored in _board by this
        // point; before that call _board is null.
        _gameInitiator = new CardGameInitiator(_board);
    }
}
