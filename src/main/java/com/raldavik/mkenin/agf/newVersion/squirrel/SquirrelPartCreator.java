/*
 * Supplies the squirrel game's parts to the generic game setup: the board, a creator that makes a
 * SquirrelCompPlayer for every player id, and a CardGameInitiator. The board is stored when
 * CreateGameBoard is called, and the constructor passes that stored board to the initiator.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SquirrelAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class SquirrelPartCreator extends GamePartCreator {

    /**
     * Set only by CreateGameBoard and read by the constructor for the initiator.
     */
    SquirrelGameBoard _board;
    CardGameInitiator _gameInitiator;

    public SquirrelPartCreator() {}

    @Override
    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
        _board = new SquirrelGameBoard(messageManager, (SquirrelAgreed) agreed);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            public Player createPlayer(BaseGame game, int playerID) {
                return new SquirrelCompPlayer(game, playerID);
            }

        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    public SquirrelPartCreator(SquirrelGame game, MessageManager messageManager, BaseAgreed agreed) {
        super(game, messageManager, agreed);
        // Whatever _board holds after the superclass constructor returns is passed to the
        // initiator, so this depends on CreateGameBoard having run by then.
        _gameInitiator = new CardGameInitiator(_board);
    }

}
