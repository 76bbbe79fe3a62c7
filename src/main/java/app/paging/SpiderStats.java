/*
 * Three-pile SolitaireStats that heads value columns 10, 13 and 16 on row 9 with the 1suitStr,
 * 2suitsStr and 4suitsStr captions; SolitaireStatsGroup builds it at 0.85 of the page width.
 */
package app.paging;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SpiderStats extends SolitaireStats {

    public SpiderStats(CardGame game, cSettings.GAME_TYPE type, float size) {
        super(game, type, size, 3);
    }

    @Override
    protected void layoutLabels() {
        super.layoutLabels();

        addLabel(game.localize("1suitStr")  , 10, 9, 0, Align.center);
        addLabel(game.localize("2suitsStr") , 13, 9 , 0, Align.center);
        addLabel(game.localize("4suitsStr") , 16, 9, 0, Align.center);
    }
}
