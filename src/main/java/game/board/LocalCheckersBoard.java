package game.board;

import com.raldavik.mkenin.agf.gameScreens.cCheckersBoardGame;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Program B's checkers board: program A's cCheckersBoardGame under CheckersBoard's names.
 */
public class LocalCheckersBoard extends CheckersBoard {

    public LocalCheckersBoard(CardGame game) {
        super(new cCheckersBoardGame(null));
    }

    /** Checkers type 1 is give-away, where the side left without a move wins. */
    @Override
    public void setup(CardGame game) {
        super.setup(game);
        ((cCheckersBoardGame) engine).SetGiveAway(game.settings.checkersAgreed.checkersType == 1);
    }
}
