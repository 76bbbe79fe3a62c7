/*
 * Two-pile SolitaireStats whose row 9 carries the 1cardStr and 3cardsStr captions over value
 * columns 10 and 13, matching where the base class places each pile's numbers.
 */
package app.paging;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class KlondikeStats extends SolitaireStats {

    public KlondikeStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size, 2);
    }

    @Override
    protected void layoutLabels() {
        super.layoutLabels();

        addLabel(game.localize("1cardStr")  , 10, 9, 0, Align.center);
        addLabel(game.localize("3cardsStr") , 13, 9, 0, Align.center);
    }
}
