/*
 * Checks Minelor's card comparison, in which suit 0 acts as trump, and how winHand follows the
 * trick holder over three moves.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.newVersion.Card;

import org.junit.Test;

/**
 * Minelor trick rules on its table pack: same ranking as Bura, and a dropped move never takes the
 * trick even when its cards would beat it.
 */
public class MinelorRulesTest {

    @Test
    public void higherCardOfTheSuitOrATrumpBeats() {
        MinelorGameTablePack table = new MinelorGameTablePack(0);
        assertTrue(table.CardWin(new Card(2, 4), new Card(2, 1)));
        assertFalse(table.CardWin(new Card(2, 6), new Card(2, 5)));
        assertTrue(table.CardWin(new Card(0, 8), new Card(3, 0)));
        assertFalse(table.CardWin(new Card(3, 0), new Card(1, 8)));
    }

    @Test
    public void beatingMoveTakesTheTrickDroppedOneDoesNot() {
        MinelorGameTablePack table = new MinelorGameTablePack(0);
        // A return of 0 marks a move that takes the trick, so the opening eight gives it to player
        // 2.
        table.addCard(new Card(1, 6));
        assertEquals(0, table.CheckWinnerMove(false, 2));
        assertEquals(2, table.winHand);

        // The ace would beat the eight, but as a dropped move (true) it returns 1 and winHand
        // stays 2.
        table.addCard(new Card(1, 0));
        assertEquals(1, table.CheckWinnerMove(true, 3));
        assertEquals(2, table.winHand);

        // The dropped ace does not count, so the ten only has to beat the eight, and player 1
        // takes the trick.
        table.addCard(new Card(1, 4));
        assertEquals(0, table.CheckWinnerMove(false, 1));
        assertEquals(1, table.winHand);
        assertEquals(3, table.numCardLines);
    }
}
