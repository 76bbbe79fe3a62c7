package anim;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Move checker of the tables (CardGameTable.moveChecker). The tables check their rules in
 * canPlayCard before asking it, so, like program A's G101GameMoveChecker, it lets every move pass.
 */
public class Animator extends BaseGameMoveChecker {
    private final CardGame game;

    public Animator(CardGame game) {
        this.game = game;
    }

    @Override
    public boolean isCanMove(int playerID, int card, CardPack fromPack, CardPack topPack, int wishSuit) {
        return true;
    }
}
