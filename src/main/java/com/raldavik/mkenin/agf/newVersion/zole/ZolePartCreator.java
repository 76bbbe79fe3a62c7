/*
 * Supplies the Zole parts to the generic game setup. CreateGameBoard makes the ZoleGameBoard and
 * keeps it in _board, CreatePlayerCreator makes a ZoleCompPlayer for each seat it is asked for,
 * and getGameInitiator returns the CardGameInitiator built in the constructor.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.ZoleAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class ZolePartCreator extends GamePartCreator {
    /**
     * Set only by CreateGameBoard; the constructor builds the initiator from whatever value it
     * holds once super returns.
     */
    ZoleGameBoard _board;
    CardGameInitiator _gameInitiator;

    public ZolePartCreator() {
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GamePartCreator
    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
        // The agreed settings must be a ZoleAgreed, or the cast throws ClassCastException.
        this._board = new ZoleGameBoard(messageManager, (ZoleAgreed) agreed);
        return this._board;
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GamePartCreator
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            @Override // com.raldavik.mkenin.agf.newVersion.PlayerCreator
            public Player createPlayer(BaseGame game, int pl) {
                return new ZoleCompPlayer(game, pl);
            }
        };
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GamePartCreator
    public GameInitiator getGameInitiator() {
        return this._gameInitiator;
    }

    public ZolePartCreator(ZoleGame zoleGame, MessageManager messageManager, BaseAgreed agreed) {
        super(zoleGame, messageManager, agreed);
        this._gameInitiator = new CardGameInitiator(this._board);
    }
}
