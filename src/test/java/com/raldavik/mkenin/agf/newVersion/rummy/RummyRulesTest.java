package com.raldavik.mkenin.agf.newVersion.rummy;

import static org.junit.Assert.assertEquals;

import com.raldavik.mkenin.agf.newVersion.Card;

import org.junit.Test;

/**
 * Gin rummy deadwood on the player's pack: powers 0 ace (1 point), 1..4 king to ten (10),
 * 5..12 nine to two; cards in a set or a run do not count.
 */
public class RummyRulesTest {

    private static RummyPlayerCardPack hand(int[]... cs) {
        RummyPlayerCardPack pack = new RummyPlayerCardPack();
        for (int[] c : cs)
            pack.addCard(new Card(c[0], c[1]));
        return pack;
    }

    @Test
    public void setsAndRunsLeaveOnlyTheFreeCardsAsDeadwood() {
        // set of three kings, run 5-4-3 of suit 2, run of ace-2-3 of suit 0, free queen of suit 3
        RummyPlayerCardPack pack = hand(
                new int[]{0, 1}, new int[]{1, 1}, new int[]{2, 1},
                new int[]{2, 9}, new int[]{2, 10}, new int[]{2, 11},
                new int[]{0, 0}, new int[]{0, 12}, new int[]{0, 11},
                new int[]{3, 2});
        assertEquals(10, pack.getNumPoints());
        assertEquals(10, pack.getFreeCardMaxPoints());
    }

    @Test
    public void queenKingAceIsNoRun() {
        RummyPlayerCardPack pack = hand(
                new int[]{1, 2}, new int[]{1, 1}, new int[]{1, 0},
                new int[]{0, 5}, new int[]{1, 5}, new int[]{2, 5},
                new int[]{0, 6}, new int[]{1, 6}, new int[]{3, 6},
                new int[]{3, 12});
        assertEquals(10 + 10 + 1 + 2, pack.getNumPoints());
        assertEquals(10, pack.getFreeCardMaxPoints());
        // discarding the free queen leaves 13
        pack.takeCard(0);
        assertEquals(13, pack.getNumPoints());
    }
}
