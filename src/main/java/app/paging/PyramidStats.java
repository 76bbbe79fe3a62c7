/*
 * Two-pile SolitaireStats that labels its value columns 10 and 13 with the openedStr and closedStr
 * captions on row 9, above each pile's numbers.
 */
package app.paging;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PyramidStats extends SolitaireStats {

    public PyramidStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size, 2);
    }

    @Override
    protected void layoutLabels() {
        super.layoutLabels();

        addLabel(game.localize("openedStr") , 10, 9, 0, Align.center);
        addLabel(game.localize("closedStr")  , 13, 9, 0, Align.center);
    }
}
