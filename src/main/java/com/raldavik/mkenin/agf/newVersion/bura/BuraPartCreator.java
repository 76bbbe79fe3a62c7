/*
 * Supplies the Bura parts to the shared game framework: a BuraGameBoard built from the agreed
 * rules, a BuraCompPlayer for each requested hand, and a CardGameInitiator bound to that board.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class BuraPartCreator extends GamePartCreator {
    BuraGameBoard _board;
    CardGameInitiator _gameInitiator;

    @Override
    protected GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager _mesManager) {
        // agreed must be a BuraAgreed, or the cast throws ClassCastException.
        _board = new BuraGameBoard(_mesManager, (BuraAgreed) agreed);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        return new PlayerCreator(){

            @Override
            public Player createPlayer(BaseGame game, int nHand) {
                return new BuraCompPlayer(game, nHand);
            }
        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }

    /**
     * Leaves _board and _gameInitiator null, so getGameInitiator returns null for an instance
     * built this way.
     */
    public BuraPartCreator(){}

    public BuraPartCreator(BuraGame baseGame, MessageManager _mesManager, BaseAgreed baseAgreed) {
        super(baseGame, _mesManager, baseAgreed);
        // _board is set only in CreateGameBoard; if that has not run by this point, the initiator
        // receives null.
        _gameInitiator = new CardGameInitiator(_board);
    }
}
