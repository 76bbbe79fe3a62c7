/*
 * Checks the marriage finder on one hand: suit 2 holds both king and queen, suit 1 only a king,
 * suit 3 only a queen.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.util.ArrayList;

import org.junit.Test;

public class Game1000MarriageFinderTest {

    private static CardPack hand(int[]... cards) {
        CardPack pack = new CardPack();
        for (int[] c : cards)
            pack.addCard(new Card(c[0], c[1]));
        return pack;
    }

    @Test
    public void marriageNeedsKingAndQueenOfOneSuit() {
        Game1000MarriageFinder finder = new Game1000MarriageFinder();
        int K = Game1000MarriageFinder.KING_POWER, Q = Game1000MarriageFinder.QUEEN_POWER;
        CardPack h = hand(new int[]{2, K}, new int[]{2, Q}, new int[]{1, K}, new int[]{3, Q});

        // The lone king of suit 1 and the lone queen of suit 3 pair with nothing, so exactly one
        // marriage comes back, in suit 2.
        ArrayList<Game1000Marriage> found = finder.findMarriages(h, 1);
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).getSuit());
        assertTrue(finder.canDeclareMarriage(h, 2));
        assertFalse(finder.canDeclareMarriage(h, 1));
        // One card of the pair counts as a half: suit 3 has its queen, while suit 0 has neither
        // card.
        assertTrue(finder.hasMarriageHalf(h, 3));
        assertFalse(finder.hasMarriageHalf(h, 0));
    }
}
