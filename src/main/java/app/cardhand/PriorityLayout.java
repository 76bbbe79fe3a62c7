/*
 * Sorts cards by suit priority, then by power, with the trump suit always in the top band; each
 * add and each change of suit priority re-sorts the hand.
 */
package app.cardhand;

import com.badlogic.gdx.scenes.scene2d.Actor;

// 依花色順序與點數排序，王牌花色的優先值最高
public class PriorityLayout extends CardSelectionHand {

    protected int[] suitOrder = defaultSuitOrder;

    /**
     * Trump cards get band 400 and others suitOrder×100, plus 13−power: a trump of power 0 scores
     * 413, and power 5 in a suit of order 2 scores 208.
     */
    @Override
    public int sortRank(CardImage target) {
        return (target.getSuit() == trumpSuit ? 400 : suitOrder[target.getSuit()] * 100)
                + (13 - target.getPower());
    }

    @Override
    public void add(Actor target) {
        addToTop((CardImage) target, false);
    }

    @Override
    public void addToTop(CardImage target, boolean immediate) {
        super.addToTop(target, immediate);
        sortCards();
    }

    @Override
    public void setSuitPriority(int suit) {
        super.setSuitPriority(suit);
        // Only suits 1 and 2 get their own order tables.
        if (suit < 0) {
            suitOrder = defaultSuitOrder;
        } else if (suit == 1) {
            suitOrder = new int[]{1, 2, 0, 3};
        } else if (suit == 2) {
            suitOrder = new int[]{0, 2, 3, 1};
        } else {
            suitOrder = defaultSuitOrder;
        }
        sortCards();
    }
}
