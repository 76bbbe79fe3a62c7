package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.BaseStrategy;
import app.network.ConnectionListener;
import app.network.NetworkClient;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.games.cDebercGame;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Test;

import solitaire.Card2;
import solitaire.Pile;
import testutil.HeadlessGame;

/**
 * An online game of Fool for two as each player's table takes it: the server sends both the same
 * shuffled pack, each player's own seat as ID and the dealer counted from that seat. Each table
 * deals from the seat after the dealer, so the two hold different hands and agree on the trump,
 * the first attacker and the defender. A table whose opponent stays idle closes the room and goes
 * back to the lobby. A player who idles has the turn timer move for it.
 */
public class FoolOnlineTableTest {

    /** The server's side of the connection: it hands the table the deal and takes what it sends. */
    static class Server implements NetworkClient {
        final ConcurrentLinkedQueue<Object> in = new ConcurrentLinkedQueue<>();
        public Object pollMessage() { return in.poll(); }
        public Object peekMessage() { return in.peek(); }
        public Object pollSpecialMessage() { return null; }
        public int pendingCount() { return in.size(); }
        public void clearSpecialMessages() {}
        final ConcurrentLinkedQueue<Object> sent = new ConcurrentLinkedQueue<>();
        public void sendMessage(Object message) { sent.add(message); }
        public void disconnect() {}
        public void setListener(ConnectionListener listener) {}
        public void showDeviceList() {}
        public long getLastReceiveTime() { return System.currentTimeMillis(); }
        public void setTimeout(int timeout) {}
        public String getName2() { return "server"; }
        public boolean isConnected() { return true; }
    }

    HeadlessGame host;
    final Server server = new Server();

    @After
    public void close() {
        if (host != null) host.exit();
    }

    static byte[] shuffledPack(long seed) {
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < 36; i++) cards.add(i);
        Collections.shuffle(cards, new Random(seed));
        byte[] pack = new byte[36];
        for (int i = 0; i < 36; i++) pack[i] = (byte) (int) cards.get(i);
        return pack;
    }

    /** Program B in an online game of Fool for two, as the player with the given id, once the deal is done. */
    FoolGameScreen startTable(int id, byte[] pack, int dealer) throws Exception {
        if (host != null) host.exit();
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            cSocketMessage.StartPartyMessageInternet deal = new cSocketMessage.StartPartyMessageInternet();
            deal.cards = pack.clone();
            deal.ID = id;
            deal.deal = (byte) ((dealer - id + 2) % 2);
            deal.names[0] = "first";
            deal.names[1] = "second";
            server.in.add(deal);
            game.networkClient = server;
            game.settings.internetGame = true;
            cSocketMessage.StartNewGameMessage start = new cSocketMessage.StartNewGameMessage();
            start.agreed = new FoolAgreed();
            game.startOnlineGame(start);
            return null;
        });
        FoolGameScreen table = host.waitForScreen(FoolGameScreen.class);
        host.speed = 4;
        waitUntil(() -> table.startGameRound);
        return table;
    }

    void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!host.onRenderThread(condition) && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    /** By absolute seat: both hands as "suit/rank" lists, the trump suit, the attacker and the defender. */
    Object[] dealAs(int id, byte[] pack, int dealer) throws Exception {
        FoolGameScreen table = startTable(id, pack, dealer);
        return host.onRenderThread(() -> {
            List<List<String>> hands = new ArrayList<>();
            for (int seat = 0; seat < 2; seat++) {
                // seat 0 is this player: the absolute seat s is the table's seat s - id
                BaseStrategy p = table.players[(seat - id + 2) % 2];
                List<String> hand = new ArrayList<>();
                for (int i = 0; i < p.table.cardCount; i++) hand.add(p.table.cards[i].getSuit() + "/" + p.table.cards[i].getRank());
                Collections.sort(hand);
                hands.add(hand);
            }
            return new Object[]{hands, table.trumpSuit, (table.currentPlayer + id) % 2, (table.playerDefenseNum + id) % 2};
        });
    }

    @Test
    public void bothPlayersHoldTheirOwnHandsAndAgreeOnTrumpAndAttacker() throws Exception {
        byte[] pack = shuffledPack(7);
        Object[] first = dealAs(0, pack, 1);
        Object[] second = dealAs(1, pack, 1);
        List<?> hands = (List<?>) first[0];
        assertEquals(6, ((List<?>) hands.get(0)).size());
        assertEquals(6, ((List<?>) hands.get(1)).size());
        assertFalse("both seats hold the same cards", hands.get(0).equals(hands.get(1)));
        assertEquals(Arrays.asList(first), Arrays.asList(second));
        assertFalse("the attacker defends", first[2].equals(first[3]));
    }

    /** The opponent has not moved for longer than the turn limit and a minute: the room is closed and the table left. */
    @Test
    public void anIdleOpponentClosesTheRoomAndTheTableReturnsToTheLobby() throws Exception {
        FoolGameScreen table = startTable(0, shuffledPack(7), 1);
        host.onRenderThread(() -> {
            table.playerHand = 1;
            table.lastActivityTime = 1;
            return null;
        });
        host.waitForScreen(InternetScreen.class);
        assertTrue(server.sent.stream().anyMatch(m -> m instanceof cSocketMessage.PlayerCloseRoomMessage));
    }

    /** Seat 0 idles as the attacker: the turn timer attacks, and once the opponent has covered, ends the attack as the button does. */
    @Test
    public void theTurnTimerEndsACoveredAttack() throws Exception {
        FoolGameScreen table = startTable(1, shuffledPack(3), 1);
        host.onRenderThread(() -> {
            table.turnLimitSeconds = 3;
            table.startTurnTimer(true);
            return null;
        });
        waitUntil(() -> table.currentPlayer == 1 && table.cardTable.cardCount == 1);
        host.onRenderThread(() -> {
            Card2 attack = table.cardTable.cards[0];
            Pile hand = table.players[1].table;
            Card2 beater = null;
            for (int i = 0; i < hand.cardCount; i++) {
                Card2 c = hand.cards[i];
                if (c.getSuit() == attack.getSuit() ? c.getRank() > attack.getRank() : c.getSuit() == table.trumpSuit) beater = c;
            }
            // The last beater's rank is none of seat 0's: it has nothing to add to the attack.
            cSocketMessage.PlayerMoveMessage cover = new cSocketMessage.PlayerMoveMessage();
            cover.typeMove = 1;
            cover.AddCard((byte) beater.getSuit(), (byte) beater.getRank(), 0);
            server.in.add(cover);
            return null;
        });
        waitUntil(() -> table.cardTable.cardCount == 0 && table.playerDefenseNum == 0);
        assertEquals("seat 0 defends the next attack", 0, (int) host.onRenderThread(() -> table.playerDefenseNum));
        assertTrue("the attack's end is sent", server.sent.stream().anyMatch(m -> m instanceof cSocketMessage.PlayerMoveMessage && ((cSocketMessage.PlayerMoveMessage) m).typeMove == 2));
    }

    /** The server's snapshot counts seats from the room's first player: the table shows its winner and its surrender by own seat. */
    @Test
    public void aSnapshotGivesTheWinnerAndTheSurrenderAsTableSeats() throws Exception {
        FoolGameScreen table = startTable(1, shuffledPack(3), 1);
        int[] seats = host.onRenderThread(() -> {
            cDebercGame state = new cDebercGame(new DebercAgreed());
            state.players = null;
            state.playerWin = 1;
            state.SurrenderPlayer = 0;
            cSocketMessage.cGameSnapshot snapshot = new cSocketMessage.cGameSnapshot();
            snapshot.plID = 1;
            snapshot.snapshot = state;
            table.restoreSnapshot(snapshot);
            return new int[]{table.playerWin, table.surrenderSeat};
        });
        assertEquals("this player (absolute seat 1) won", 0, seats[0]);
        assertEquals("the opponent (absolute seat 0) surrendered", 1, seats[1]);
    }
}
