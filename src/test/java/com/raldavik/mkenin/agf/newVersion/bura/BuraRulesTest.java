package com.raldavik.mkenin.agf.newVersion.bura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.newVersion.Card;

import org.junit.Test;

/**
 * Bura trick rules on the table pack the game keeps: powers 0 ace, 4 ten, 1 king, 2 queen, 3 jack,
 * 5..8 nine to six. A move beats the trick only if every card beats the card below it.
 */
public class BuraRulesTest {

    @Test
    public void aceBeatsTenAndTrumpBeatsOtherSuits() {
        BuraGameTablePack table = new BuraGameTablePack(2);
        assertTrue(table.CardWin(new Card(0, 0), new Card(0, 4)));
        assertFalse(table.CardWin(new Card(0, 4), new Card(0, 0)));
        assertTrue(table.CardWin(new Card(0, 1), new Card(0, 2)));
        assertTrue(table.CardWin(new Card(2, 8), new Card(1, 0)));
        assertFalse(table.CardWin(new Card(1, 0), new Card(3, 8)));
    }

    @Test
    public void aBeatingMoveTakesTheTrickAnOtherOneIsLaidUnder() {
        BuraGameTablePack table = new BuraGameTablePack(3);
        table.addCard(new Card(0, 5));
        table.addCard(new Card(1, 5));
        assertEquals(0, table.CheckWinnerMove(false, 0));
        assertEquals(0, table.winHand);

        // nine of suit 0 is beaten by its ace, nine of suit 1 by a trump: the trick goes to player 1
        table.addCard(new Card(0, 0));
        table.addCard(new Card(3, 7));
        assertEquals(0, table.CheckWinnerMove(false, 1));
        assertEquals(1, table.winHand);
        assertEquals(2, table.numCardLines);

        // a six of suit 0 does not beat the ace: laid under, player 1 keeps the trick
        table.addCard(new Card(0, 8));
        table.addCard(new Card(1, 8));
        assertEquals(2, table.CheckWinnerMove(false, 0));
        assertEquals(1, table.winHand);
        assertEquals(3, table.numCardLines);
    }

    @Test
    public void trumpCardsSortLastOnTheTable() {
        BuraGameTablePack table = new BuraGameTablePack(1);
        table.addCard(new Card(1, 0));
        table.addCard(new Card(0, 8));
        table.addCard(new Card(0, 0));
        // weaker cards first within a suit, the trump suit after all others
        assertEquals(8, table.getCard(0).getPower());
        assertEquals(0, table.getCard(1).getPower());
        assertEquals(1, table.getCard(2).getSuit());
    }
}
