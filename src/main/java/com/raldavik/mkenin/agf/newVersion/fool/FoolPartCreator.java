/*
 * Supplies the Fool parts that the generic GamePartCreator asks for: a FoolGameBoard built from
 * the agreed rules, a player factory and a card game initiator. CreateGameBoard also keeps the
 * board in _board.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

//класс генерации игрового процесса игры в переводного дурака
public class FoolPartCreator extends GamePartCreator {

    FoolGameBoard _board;
    CardGameInitiator _gameInitiator = new CardGameInitiator(_board);
    public FoolPartCreator(FoolGame game, MessageManager manager, BaseAgreed baseAgreed) {
        super(game, manager, baseAgreed);
    }

    @Override
    public GameBoard CreateGameBoard(BaseAgreed baseAgreed, MessageManager messageManager) {
        // baseAgreed must be a FoolAgreed, otherwise the cast throws ClassCastException.
        _board = new FoolGameBoard(messageManager, (FoolAgreed) baseAgreed);
        return _board;
    }

    @Override
    public PlayerCreator CreatePlayerCreator() {
        // Every player this factory makes, for any seat number, is a FoolCompPlayer.
        return new PlayerCreator() {
            @Override
            public Player createPlayer(BaseGame game, int num) {
                return new FoolCompPlayer(game, num);
            }
        };
    }

    @Override
    public GameInitiator getGameInitiator() {
        return _gameInitiator;
    }
}
