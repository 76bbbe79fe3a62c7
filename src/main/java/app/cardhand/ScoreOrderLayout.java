/*
 * Sort ranks that switch between the PriorityLayout rule and a table-driven rule.
 */
package app.cardhand;

// 依花色與王牌分數排序的牌組
public class ScoreOrderLayout extends PriorityLayout {
    private final int[] powerWeights = {0, 2, 3, 4, 1, 5, 6, 7};
    private final int[] trumpScores = {11310, 11240, 11230, 11400, 11300, 11340, 11200, 11100};
    private boolean trumpMode = false;

    /**
     * Re-sorts the hand at once.
     */
    public void setTrumpMode(boolean mode) {
        trumpMode = mode;
        sortCards();
    }

    @Override
    public int sortRank(CardImage target) {
        // In trumpMode the inherited rule applies. Otherwise trump cards take fixed trumpScores
        // (11100–11400), and other cards take suitOrder×100 + 10 − weight; power 4 adds 9.
        if (trumpMode) {
            return super.sortRank(target);
        }
        if (target.getSuit() == trumpSuit) {
            return trumpScores[target.getPower()];
        }
        return suitOrder[target.getSuit()] * 100 + (10 - powerWeights[target.getPower()]);
    }
}
