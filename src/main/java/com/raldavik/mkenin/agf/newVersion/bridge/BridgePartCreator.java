/*
 * Supplies the bridge parts to the generic game setup: a BridgeGameBoard, a player creator that
 * makes a BridgeCompPlayer for each seat id, and a CardGameInitiator over the board.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BridgeAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class BridgePartCreator extends GamePartCreator {
    BridgeGameBoard _board;
    CardGameInitiator _gameInitiator;
    public BridgePartCreator() {
    }

    /**
     * Also keeps the board in _board, which the constructor hands to the initiator.
     */
    @Override
    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager){
        _board=new BridgeGameBoard(messageManager,(BridgeAgreed)agreed);
        return _board;
    }
    @Override
    public PlayerCreator CreatePlayerCreator(){
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame game, int id) {
                return new BridgeCompPlayer(game,id);
            }
        };
    }
    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    /**
     * _board is assigned only in CreateGameBoard, so the initiator gets the board only if that
     * method has run by the time super returns; otherwise it gets null.
     */
    public BridgePartCreator(BridgeGame game, MessageManager messageManager, BaseAgreed agreed) {
        super(game, messageManager, agreed);
        _gameInitiator=new CardGameInitiator(_board);
    }
}
