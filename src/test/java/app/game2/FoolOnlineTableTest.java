package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.BaseStrategy;
import app.network.ConnectionListener;
import app.network.NetworkClient;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * An online game of Fool for two as each player's table takes it: the server sends both the same
 * shuffled pack, each player's own seat as ID and the dealer counted from that seat. Each table
 * deals from the seat after the dealer, so the two hold different hands and agree on the trump,
 * the first attacker and the defender. A table whose opponent stays idle closes the room and goes
 * back to the lobby.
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

    static byte[] shuffledPack() {
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < 36; i++) cards.add(i);
        Collections.shuffle(cards, new Random(7));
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
        long end = System.currentTimeMillis() + 20000;
        while (!host.onRenderThread(() -> table.startGameRound) && System.currentTimeMillis() < end) Thread.sleep(50);
        return table;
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
        byte[] pack = shuffledPack();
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
        FoolGameScreen table = startTable(0, shuffledPack(), 1);
        host.onRenderThread(() -> {
            table.playerHand = 1;
            table.lastActivityTime = 1;
            return null;
        });
        host.waitForScreen(InternetScreen.class);
        assertTrue(server.sent.stream().anyMatch(m -> m instanceof cSocketMessage.PlayerCloseRoomMessage));
    }
}
