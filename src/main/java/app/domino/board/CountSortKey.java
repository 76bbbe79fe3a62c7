/*
 * Gives each card a sort key of 1000 minus its trump-aware rank from the table, so higher-ranked
 * cards get smaller keys.
 */
package app.domino.board;

import app.cardhand.CardImage;
import app.cardhand.PriorityLayout;

import game.board.KozelTable;

public class CountSortKey extends PriorityLayout {

    KozelTable scorer;

    public CountSortKey(KozelTable ruleSet)
    {
        this.scorer = ruleSet;
    }


    @Override
    public int sortRank(CardImage card) {
        return 1000 - scorer.getCardRankWithTrump(card);
    }
}
