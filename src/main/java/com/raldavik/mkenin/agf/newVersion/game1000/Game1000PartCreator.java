/*
 * Supplies the "1000" parts to GamePartCreator: a Game1000Board built from the agreed settings, a
 * factory that makes Game1000CompPlayer for every seat, and a CardGameInitiator bound to that
 * board.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class Game1000PartCreator extends GamePartCreator {

    private Game1000Board _board;
    private CardGameInitiator _gameInitiator;

    public Game1000PartCreator( Game1000 game, MessageManager messageManager, BaseAgreed agreed )
    {
        super( game, messageManager, agreed );
        // Reads _board, which only CreateGameBoard assigns. Because the field has no initializer,
        // a value set during the super call survives, so the initiator gets a board only if that
        // method ran there.
        _gameInitiator = new CardGameInitiator( _board );
    }

    public Game1000PartCreator()
    {}

    @Override
    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager)
    { return _board = new Game1000Board( messageManager, (Game1000Agreed) agreed ); }

    @Override
    public PlayerCreator CreatePlayerCreator()
    {
        return new PlayerCreator() {

            @Override
            public Player createPlayer(BaseGame game, int index )
            { return new Game1000CompPlayer( game, index ); }
        };
    }

    @Override
    public GameInitiator getGameInitiator()
    { return _gameInitiator; }
}
