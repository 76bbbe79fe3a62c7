/*
 * Supplies this game's parts to the shared game setup: the betting board built from the game's
 * agreement, a computer player for every seat number, and a card game initiator.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Holdem6PlusAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class Holdem6PlusPartCreator extends GamePartCreator
{
    public Holdem6PlusPartCreator()
    {
    }

    Holdem6PlusGameBoard _board;

    @Override
    public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
        // The agreement is cast to this game's own type, and the board is kept in _board for the
        // initiator.
        return _board = new Holdem6PlusGameBoard(messageManager, (Holdem6PlusAgreed) agreed);
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame baseGame, int playerNum) {
                return new Holdem6PlusCompPlayer(baseGame, playerNum);
            }
        };
    }

    CardGameInitiator _gameInitiator;

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    public Holdem6PlusPartCreator(Holdem6PlusGame game, MessageManager messageManager, BaseAgreed agreed)
    {
        super(game, messageManager, agreed);
        // The initiator receives whatever _board holds at this point; only CreateGameBoard assigns
        // it.
        _gameInitiator = new CardGameInitiator(_board);
    }
}
