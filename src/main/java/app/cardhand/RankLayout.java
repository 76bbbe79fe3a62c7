/*
 * Keeps cards in descending score order as they are inserted.
 */
package app.cardhand;

// 按點數由大到小排序的牌組
public class RankLayout extends CardSelectionHand {
    private final int[] rankScores = {1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};

    public RankLayout(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }

    /**
     * Ten times a table value looked up by power: power 1 scores 130, power 0 only 10.
     */
    public int scoreOf(CardImage c) {
        return rankScores[c.getPower()] * 10;
    }

    @Override
    public void addToTop(CardImage c, boolean immediate) {
        // Inserts before the first lower-scored card, so equal scores follow the cards already
        // there.
        for (int i = 0; i < cardCount(); i++) {
            if (scoreOf(cardAt(i)) < scoreOf(c)) {
                super.insertCard(c, i, immediate);
                return;
            }
        }
        super.addToTop(c, immediate);
    }
}
