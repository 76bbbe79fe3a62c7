/*
 * Opens a Hrap table through TablePlayTest and inspects its hands and drop pack on the render
 * thread. One test watches the table for 40 s, polling every few milliseconds. The other calls a
 * computer player directly on a table whose state it sets up and then puts back. The After method
 * closes the TablePlayTest host in both cases.
 */
package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.strategy.CardPlayer;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.CardGameTable;
import game.board.HrapTable;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Hrap with the computer on every seat, opened from the game menu by TablePlayTest's own steps:
 * over several deals no card of another seat, dropped or not, reaches seat 0's hand.
 */
public class HrapPlayTest {
    /**
     * Each test instance has its own TablePlayTest and so its own host, which close() exits.
     */
    final TablePlayTest tables = new TablePlayTest();

    @After
    public void close() {
        tables.close();
    }

    @Test
    public void seatZeroNeverTakesAnotherSeatsCards() throws Exception {
        HrapTable table = tables.open(cSettings.GAME_TYPE.HRAP, HrapTable.class);
        Field drop = CardGameTable.class.getDeclaredField("dropPack");
        drop.setAccessible(true);
        // Each card last seen in the hand of seat 1.. and, after that, in the drop pack.
        Map<CardImage, Integer> owner = new IdentityHashMap<>();
        long end = System.currentTimeMillis() + 40000;
        String wrong = null;
        while (System.currentTimeMillis() < end && tables.host.failure == null && wrong == null) {
            wrong = tables.host.onRenderThread(() -> {
                CardSelectionHand own = table.players[0].moveList;
                // A card in seat 0's hand that the last pass recorded as another seat's fails the
                // test with that seat's number.
                for (int i = 0; i < own.cardCount(); i++) {
                    Integer seat = owner.get(own.cardAt(i));
                    if (seat != null) return "seat " + seat + "'s card in seat 0's hand";
                }
                CardSelectionHand dropped = (CardSelectionHand) drop.get(table);
                // Rebuilt on each pass: recorded cards still in the drop pack keep their owner,
                // and every card now held by seats 1 and up is recorded with that seat, replacing
                // any older owner.
                Map<CardImage, Integer> seen = new IdentityHashMap<>();
                for (int i = 0; i < dropped.cardCount(); i++) {
                    if (owner.containsKey(dropped.cardAt(i))) seen.put(dropped.cardAt(i), owner.get(dropped.cardAt(i)));
                }
                for (int k = 1; k < table.numPlayers; k++) {
                    CardSelectionHand hand = table.players[k].moveList;
                    for (int i = 0; i < hand.cardCount(); i++) seen.put(hand.cardAt(i), k);
                }
                // Cards that are in neither place are forgotten, so a card passed on legally later
                // is not held against seat 0.
                owner.clear();
                owner.putAll(seen);
                return null;
            });
            // The short pause keeps the looks close together, so a card moving from a seat to seat
            // 0 has little time to pass unseen.
            Thread.sleep(5);
        }
        assertTrue("failed: " + tables.host.failure, tables.host.failure == null);
        assertTrue(wrong, wrong == null);
    }

    /**
     * A computer seat asked for its one drop while the pack holds no card past the trump candidates
     * keeps its hand: it could draw nothing back.
     */
    @Test
    public void aComputerSeatDropsNothingWhenThePackHasNoCardToDraw() throws Exception {
        HrapTable table = tables.open(cSettings.GAME_TYPE.HRAP, HrapTable.class);
        Field drop = CardGameTable.class.getDeclaredField("dropPack");
        drop.setAccessible(true);
        // The state is changed, used and restored in one render-thread block, so no frame runs
        // with the test state in place.
        int left = tables.host.onRenderThread(() -> {
            Object realDrop = drop.get(table);
            // Every field changed below is saved first and put back after the call, so the table
            // goes on as before.
            int player = table.currentPlayer, type = table.typePlayerGame, changes = table.numChangeTrump;
            boolean second = table.waitDropSecondRound;
            CardSelectionHand hand = new CardSelectionHand();
            // A test hand of four cards with powers 0 to 3, built with null as the first argument.
            for (int power = 0; power < 4; power++) hand.add(new CardImage(null, 0, power));
            // An empty drop pack, the seat after the last Hrap player, type 0, no second drop
            // round and numChangeTrump equal to the main pack's count together set up the case
            // where the pack has no card past the trump candidates.
            drop.set(table, new CardSelectionHand());
            table.currentPlayer = (table.lastHrapPlayer + 1) % table.numPlayers;
            table.typePlayerGame = 0;
            table.waitDropSecondRound = false;
            table.numChangeTrump = table.mainPack.cardCount();
            // The computer player works on the test hand, so any drop would lower its count.
            new CardPlayer(hand, table).getStatus();
            drop.set(table, realDrop);
            table.currentPlayer = player;
            table.typePlayerGame = type;
            table.numChangeTrump = changes;
            table.waitDropSecondRound = second;
            return hand.cardCount();
        });
        // All four cards are still there, so nothing was dropped.
        assertEquals(4, left);
    }
}
