/*
 * Sorts by suit order times 1000 for the trump suit or times 100 otherwise, plus a weight from
 * rankWeights indexed by power, where power 0 weighs 11.
 */
package app.domino.board;

import app.cardhand.CardImage;
import app.cardhand.PriorityLayout;

import game.board.Game1000Screen;

public class RankSortKey extends PriorityLayout {
    public int[] rankWeights = {(11), 4,3,2,10,0};

    public RankSortKey (Game1000Screen rules)
    {
        ruleSet = rules;
    }

    Game1000Screen ruleSet;

    @Override
    public int sortRank(CardImage card) {
        int rank = suitOrder[card.getSuit()];
        if ( card.getSuit() == trumpSuit )
            rank *= 1000;
        else
            rank *= 100;

        return rank + rankWeights[card.getPower()];
    }
}
