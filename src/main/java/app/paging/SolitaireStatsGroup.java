/*
 * Fills the pager with one detailed stats page per solitaire type, sizing every page from a width
 * capped to the available view height.
 */
package app.paging;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SolitaireStatsGroup extends PagedGroup {

    public SolitaireStatsGroup(CardGame game) {
        super(game);
    }

    @Override
    protected void layoutPages(float w) {
        // Caps the width so the taller solitaire grid fits vertically. For example, view height
        // 1200 and offsetY 100 give 1000 / 10.5 * 13, about 1238.
        w = Math.min(w, (game.getViewHeight() - offsetY - 100f) / 10.5f * 13f);

        addPage(new KlondikeStats(game, cSettings.GAME_TYPE.KLONDIKE, w));
        // Spider's 18-cell grid gets 0.85 of the width so its cells shrink: 18 × 0.85 / 15 ≈ 1.02
        // w, about as wide as Klondike's 15-cell grid at w.
        addPage(new SpiderStats(game, cSettings.GAME_TYPE.SPIDER, w * 0.85f));
        addPage(new FreeCellStats(game, cSettings.GAME_TYPE.FREE_CELL, w));
        addPage(new FreeCellStats(game, cSettings.GAME_TYPE.STALACTITES, w));
        addPage(new PyramidStats(game, cSettings.GAME_TYPE.PIRAMID, w));
        addPage(new FreeCellStats(game, cSettings.GAME_TYPE.SCORPIO, w));
        addPage(new FreeCellStats(game, cSettings.GAME_TYPE.YUKON, w));
    }

}
