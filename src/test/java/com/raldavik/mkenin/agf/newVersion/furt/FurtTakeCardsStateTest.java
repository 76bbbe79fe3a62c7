package com.raldavik.mkenin.agf.newVersion.furt;

import static org.junit.Assert.assertEquals;

import com.raldavik.mkenin.agf.newVersion.Card;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The computer's take in Furt: table cards whose points make 11 with the played card. */
public class FurtTakeCardsStateTest {

    /** A full table where most cards give more points than are still needed: the search stays short. */
    @Test(timeout = 10000)
    public void aFullTableIsSearchedAtOnce() {
        FurtTakeCardsState state = new FurtTakeCardsState();
        state._gameBoard = new FurtGameBoard();
        List<Card> table = new ArrayList<Card>();
        for (int power = 0; power < 13; power++) {
            table.add(new Card(0, power));
            table.add(new Card(2, power));
        }
        // A played 9 (2 points) needs 9 more: the most cards that make it give 1, 1, 2, 2 and 3 points.
        List<Card> taken = state.FindCardsForPoints(table, 9);
        int points = 0;
        for (Card c : taken) points += state._gameBoard.getCardPoints(c.getPower());
        assertEquals(9, points);
        assertEquals(5, taken.size());
    }
}
