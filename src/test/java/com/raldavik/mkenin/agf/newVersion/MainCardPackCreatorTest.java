package com.raldavik.mkenin.agf.newVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The deal of every card game on the newer engine starts from this pack: CardGameBoard asks for
 * getNumCardsOnSuit() powers (Deberc 8, Bura and Minelor 9, Furt and Rummy 13) and the number of
 * players as the arrange level.
 */
public class MainCardPackCreatorTest {

    private static void assertFullPack(int powers, int players) {
        CardPack pack = MainCardPackCreator.CreatePack(powers, players);
        assertEquals(powers * 4, pack.getNumCards());
        Set<Integer> seen = new HashSet<Integer>();
        for (int i = 0; i < pack.getNumCards(); i++) {
            Card c = pack.getCard(i);
            assertTrue(c.getSuit() >= 0 && c.getSuit() < 4 && c.getPower() >= 0 && c.getPower() < powers);
            assertTrue("card dealt twice", seen.add(c.getSuit() * 100 + c.getPower()));
        }
    }

    @Test
    public void everyGameGetsEachCardOnce() {
        assertFullPack(8, 2);   // Deberc
        assertFullPack(8, 3);
        assertFullPack(9, 2);   // Bura, Minelor
        assertFullPack(9, 4);
        assertFullPack(13, 2);  // Furt, Rummy
    }
}
