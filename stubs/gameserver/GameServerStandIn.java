/*
 * A plain stand-in for the maker's internet game server. It lets the project's online screens run
 * against 127.0.0.1: program A's cOnlineScreen and lobby cBaseInternetScreen, and program B's
 * InternetLobbyDialog/InternetScreen, which speak the same format.
 *
 * Wire format: the project's own, agf.network.BaseSocket framing (an int length, or one of its
 * short special codes) around Java-serialized netmsg.cSocketMessage objects; BaseSocket itself reads
 * and writes every frame here. Only what the clients send and read is answered: login or register
 * (Google/Facebook user id or e-mail, nickname, saved token), the lobby's gold, own and other
 * profiles, online list, rooms, ratings, public chat with its history, private chat with read receipts
 * and photos, friends and black list, create/join/leave a room, the start of each game type the lobbies offer (a
 * shuffled pack for the card games, seats and colours for the board games; the rules of the games
 * the newer screens play, agf.newVersion's engines, run here) and the relay of the other games'
 * messages between the players of a room. Purchases checked with the server are answered
 * unpaid (the balance stays as it is). The stand-in has no task or prize tables: the tasks list is
 * empty and the play-time bonuses are worth nothing, so nothing is ever granted. Accounts, rooms and
 * chat live in memory for the life of the process.
 *
 * Start: java -cp CLASSPATH gameserver.GameServerStandIn [port]   (port defaults to 9100)
 */
package gameserver;

import app.profile.PresentUtils;
import app.screens.InternetScreen;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.network.BaseSocket;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GameNotify;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGame;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGame;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercGame;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGame;
import com.raldavik.mkenin.agf.newVersion.localGame.DiceRandomazerAntiDouble;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGame;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

public class GameServerStandIn {
    public static final int DEFAULT_PORT = 9100;
    /** Public chat lines kept for GetChatHistory. */
    static final int CHAT_HISTORY = 50;

    final ServerSocket serverSocket;
    final Random random = new SecureRandom();
    /** Updates the engine games (startEngine). */
    final Timer ticker = new Timer("stand-in games", true);
    volatile boolean running = true;

    // All state below is guarded by this object's monitor.
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> accountsByLogin = new LinkedHashMap<>();
    final List<Connection> connections = new ArrayList<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<cSocketMessage.PlayerSendStrMessageNew> chat = new ArrayList<>();
    final List<PrivateLine> privateLines = new ArrayList<>();
    int nextAccountID = 1000;
    int nextRoomID = 1;
    long lastChatTime = 0;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServerStandIn server = new GameServerStandIn(port);
        System.out.println("Game server stand-in listening on port " + server.getPort());
        server.run();
    }

    /** Binds the port (0 picks a free one); run() then accepts the clients. */
    public GameServerStandIn(int port) throws IOException {
        serverSocket = new ServerSocket(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts clients until close(); each gets its own reading thread. */
    public void run() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Connection c = new Connection(socket);
                synchronized (this) {
                    connections.add(c);
                }
                Thread t = new Thread(c::readLoop, "stand-in client " + socket.getRemoteSocketAddress());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    /** Starts run() on a daemon thread (for tests). */
    public Thread start() {
        Thread t = new Thread(this::run, "stand-in accept");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public void close() {
        running = false;
        ticker.cancel();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<>(connections);
        }
        for (Connection c : all) c.close();
    }

    // ------------------------------------------------------------------ state

    static class Account {
        int id;
        String login;        // Google/Facebook user id or e-mail; null for a free (guest) player
        String name;
        int token;
        int gold;
        int diamond;
        cSocketMessage.cAccountData accountData = new cSocketMessage.cAccountData();
        long playedMillis;   // time in the lobby over the connections closed so far
        long bonusTaken;     // TimeBonusMessage.bonusActivate: the bonuses claimed
    }

    static class Room {
        cSocketMessage.AddServerRoomMessageAddition info = new cSocketMessage.AddServerRoomMessageAddition();
        BaseAgreed agreed;
        String pass;
        final List<Connection> players = new ArrayList<>();
        final Set<Connection> ready = new HashSet<>();
        boolean running = false;
        int dealer = 0;
        int starts = 0;      // games or deals started
        int lastID = 0;      // the id of the last game message relayed
        BaseGame game;       // the engine of a game whose rules run here (ENGINE)
    }

    static class PrivateLine {
        int from, to;
        long time;
        String text;
        boolean delivered;
        boolean read;
    }

    class Connection {
        final Socket socket;
        final BaseSocket channel;
        Account account;
        boolean inLobby = false;
        long lobbySince;
        Room room;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            channel = new BaseSocket(socket.getInputStream(), socket.getOutputStream(), false);
        }

        void send(Object msg) {
            synchronized (channel) {
                try {
                    channel.SendMessageObject(msg);
                } catch (Exception e) {
                    close();
                }
            }
        }

        void readLoop() {
            try {
                while (running) {
                    Object msg = channel.ReadMessageToObject();
                    if (msg == null) break;
                    synchronized (GameServerStandIn.this) {
                        handle(this, msg);
                    }
                }
            } finally {
                synchronized (GameServerStandIn.this) {
                    disconnected(this);
                }
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        String name() {
            return account != null ? account.name : "";
        }
    }

    // --------------------------------------------------------------- messages

    void handle(Connection c, Object msg) {
        Class<?> k = msg.getClass();

        if (k == cSocketMessage.cPing.class) {
            // the client's lag check counts the time since the last message read
            c.send(new cSocketMessage.cPing());
            return;
        }

        // ---- login / register (cOnlineScreen, InternetLobbyDialog)
        if (k == cSocketMessage.LoginWithTokenMessage.class) {
            cSocketMessage.LoginWithTokenMessage m = (cSocketMessage.LoginWithTokenMessage) msg;
            Account a = m.mail != null ? accountsByLogin.get(m.mail) : null;
            if (a != null && a.token != 0 && a.token == m.token) enter(c, a);
            else c.send(new cSocketMessage.EnterToServerFailEmailMessage());
            return;
        }
        if (k == cSocketMessage.EnterToServerGoogleMessage.class) {
            login(c, ((cSocketMessage.EnterToServerGoogleMessage) msg).userID);
            return;
        }
        if (k == cSocketMessage.EnterToServerFacebookMessage.class) {
            login(c, ((cSocketMessage.EnterToServerFacebookMessage) msg).userID);
            return;
        }
        if (k == cSocketMessage.RegisterToServerMessage.class) {
            cSocketMessage.RegisterToServerMessage m = (cSocketMessage.RegisterToServerMessage) msg;
            register(c, m.email, m.name, m.gold);
            return;
        }
        if (k == cSocketMessage.RegisterToServerFacebookMessage.class) {
            cSocketMessage.RegisterToServerFacebookMessage m = (cSocketMessage.RegisterToServerFacebookMessage) msg;
            register(c, m.userID, m.name, 0);
            return;
        }

        // ---- lobby (cBaseInternetScreen / InternetScreen)
        if (k == cSocketMessage.ConnectMessageLibgdx.class) {
            enterLobby(c);
            return;
        }
        if (c.account == null) {
            // "Free game" opens the lobby without a login message; its first message makes a guest
            enterLobby(c);
        }
        Account me = c.account;

        if (k == cSocketMessage.cGetSelfAccountData.class) {
            c.send(profile(me, true));
            return;
        }
        if (k == cSocketMessage.cGetAccountData.class) {
            Account a = accounts.get(((cSocketMessage.cGetAccountData) msg).id);
            if (a != null) c.send(profile(a, a == me));
            return;
        }
        if (k == cSocketMessage.GetRatingMessage.class) {
            ratings(c);
            return;
        }
        if (k == cSocketMessage.GetShopMessage.class) {
            // program B's diamond market (the shop's offers tab): no account here ever holds
            // diamonds (purchases stay unpaid), so no offer can be made and both lists are empty
            cSocketMessage.DiamondsOffers market = new cSocketMessage.DiamondsOffers();
            market.offers = new ArrayList<>();
            c.send(market);
            cSocketMessage.SelfDiamondsOffers own = new cSocketMessage.SelfDiamondsOffers();
            own.offers = new ArrayList<>();
            c.send(own);
            return;
        }
        if (k == cSocketMessage.cSetAccountDataNew.class) {
            cSocketMessage.cAccountData d = ((cSocketMessage.cSetAccountDataNew) msg).accountData;
            if (d != null) {
                d.name = me.name;
                // the lists change only through the add/remove messages below
                d.friends = me.accountData.friends;
                d.enemies = me.accountData.enemies;
                me.accountData = d;
            }
            return;
        }
        if (k == cSocketMessage.cCheckPurchase.class || k == cSocketMessage.CheckPurchaseIOS.class) {
            // unpaid: nothing is granted, the balance is sent back as it stands
            c.send(gold(me));
            return;
        }

        // ---- friends and black list: the account data's strings of "|id|" entries, as the clients read them
        if (msg instanceof cSocketMessage.cAddToFriendList) {
            me.accountData.friends = entry(me.accountData.friends, ((cSocketMessage.cAddToFriendList) msg).id, true);
            return;
        }
        if (msg instanceof cSocketMessage.cRemoveFromFriendList) {
            me.accountData.friends = entry(me.accountData.friends, ((cSocketMessage.cRemoveFromFriendList) msg).id, false);
            return;
        }
        if (msg instanceof cSocketMessage.cAddToBlackList) {
            me.accountData.enemies = entry(me.accountData.enemies, ((cSocketMessage.cAddToBlackList) msg).id, true);
            return;
        }
        if (msg instanceof cSocketMessage.cRemoveFromBlackList) {
            me.accountData.enemies = entry(me.accountData.enemies, ((cSocketMessage.cRemoveFromBlackList) msg).id, false);
            return;
        }
        if (k == cSocketMessage.cGetFriendList.class) {
            cSocketMessage.cFriendList l = new cSocketMessage.cFriendList();
            l.id = listed(me.accountData.friends);
            l.names = names(l.id);
            c.send(l);
            return;
        }
        if (k == cSocketMessage.cGetBlackList.class) {
            cSocketMessage.cBlackList l = new cSocketMessage.cBlackList();
            l.id = listed(me.accountData.enemies);
            l.names = names(l.id);
            c.send(l);
            return;
        }

        // ---- tasks and the play-time bonus: no tables here, so no tasks and bonuses worth nothing
        if (k == cSocketMessage.GetTasksMessage.class) {
            cSocketMessage.TasksMessage t = new cSocketMessage.TasksMessage();
            t.task = new cSocketMessage.TaskElement[0];
            c.send(t);
            return;
        }
        if (k == cSocketMessage.GetTimeBonusMessage.class) {
            cSocketMessage.TimeBonusMessage b = new cSocketMessage.TimeBonusMessage();
            // the clients lay out five bonuses (gold is type 0), each worth 0 here
            b.bonus = new cSocketMessage.BonusElement[5];
            for (int i = 0; i < b.bonus.length; i++) b.bonus[i] = new cSocketMessage.BonusElement((byte) 0, 0);
            b.bonusActivate = me.bonusTaken;
            b.playTime = me.playedMillis + (c.inLobby ? System.currentTimeMillis() - c.lobbySince : 0);
            c.send(b);
            return;
        }
        if (msg instanceof cSocketMessage.TakeBonusMessage) {
            // marked as taken; there is nothing to grant
            me.bonusTaken |= 1L << ((cSocketMessage.TakeBonusMessage) msg).num;
            return;
        }

        // ---- public chat
        if (k == cSocketMessage.GetChatHistory.class) {
            long after = ((cSocketMessage.GetChatHistory) msg).lastTime;
            List<cSocketMessage.PlayerSendStrMessageNew> lines = new ArrayList<>();
            for (cSocketMessage.PlayerSendStrMessageNew l : chat)
                if (l.time > after) lines.add(l);
            cSocketMessage.ServerChatHistoryNew h = new cSocketMessage.ServerChatHistoryNew();
            h.stings = lines.toArray(new cSocketMessage.PlayerSendStrMessageNew[0]);
            c.send(h);
            return;
        }
        if (k == cSocketMessage.PlayerSendStrMessageNew.class) {
            cSocketMessage.PlayerSendStrMessageNew in = (cSocketMessage.PlayerSendStrMessageNew) msg;
            if (in.message == null || in.message.isEmpty()) return;
            cSocketMessage.PlayerSendStrMessageNew line = new cSocketMessage.PlayerSendStrMessageNew();
            line.name = me.name;
            line.playerID = me.id;
            line.message = in.message;
            line.time = chatTime();
            chat.add(line);
            if (chat.size() > CHAT_HISTORY) chat.remove(0);
            for (Connection o : connections)
                if (inLobby(o)) o.send(line);
            return;
        }

        // ---- private chat
        if (k == cSocketMessage.PlayerSendPrivateMessage.class || k == cSocketMessage.PlayerSendPrivateMessageNew.class) {
            sendPrivate(c, (cSocketMessage.PlayerSendPrivateMessage) msg);
            return;
        }
        if (k == cSocketMessage.PlayerSendPrivatePhotoMessage.class) {
            // a photo goes on as a private line of its picture's Base64 text
            cSocketMessage.PlayerSendPrivatePhotoMessage photo = (cSocketMessage.PlayerSendPrivatePhotoMessage) msg;
            cSocketMessage.PlayerSendPrivateMessage line = new cSocketMessage.PlayerSendPrivateMessage();
            line.receiveID = photo.receiveID;
            line.time = photo.time;
            line.message = Base64.getEncoder().encodeToString(photo.buffer);
            sendPrivate(c, line);
            return;
        }
        if (k == cSocketMessage.ReceivePrivateMessage.class) {
            receipt(c, (cSocketMessage.ReceivePrivateMessage) msg);
            return;
        }

        // ---- rooms
        if (k == cSocketMessage.GetServerRoomsMessage.class) {
            c.send(roomList());
            return;
        }
        if (k == cSocketMessage.GetRoomsArrayMessage.class) {
            cSocketMessage.GetRoomsArrayMessage m = (cSocketMessage.GetRoomsArrayMessage) msg;
            List<cSocketMessage.AddServerRoomMessageAddition> list = new ArrayList<>();
            for (Room r : rooms.values())
                if (r.running == m.running && r.info.gameCode == m.gameCode) list.add(r.info);
            cSocketMessage.ServerGameRoomsArrayMessage a = new cSocketMessage.ServerGameRoomsArrayMessage();
            a.running = m.running;
            a.gameCode = m.gameCode;
            a.rooms = list.toArray(new cSocketMessage.AddServerRoomMessageNew[0]);
            c.send(a);
            // program B's room list reads this form of the same answer
            cSocketMessage.ServerGameRoomsArrayMessageAddition b = new cSocketMessage.ServerGameRoomsArrayMessageAddition();
            b.running = m.running;
            b.gameCode = m.gameCode;
            b.rooms = list.toArray(new cSocketMessage.AddServerRoomMessageAddition[0]);
            c.send(b);
            return;
        }
        if (k == cSocketMessage.cGetRoomInfo.class) {
            Room r = rooms.get(((cSocketMessage.cGetRoomInfo) msg).roomID);
            if (r != null) c.send(roomInfo(r));
            return;
        }
        if (k == cSocketMessage.GetRoomAgreedMessage.class) {
            Room r = rooms.get(((cSocketMessage.GetRoomAgreedMessage) msg).id);
            if (r != null) c.send(agreed(r));
            return;
        }
        if (msg instanceof cSocketMessage.CreateNewGameMessage) {
            createRoom(c, (cSocketMessage.CreateNewGameMessage) msg);
            return;
        }
        if (k == cSocketMessage.ConnectToRoomMessageMaxGold.class) {
            joinRoom(c, ((cSocketMessage.ConnectToRoomMessageMaxGold) msg).id, null);
            return;
        }
        if (k == cSocketMessage.ConnectToPrivateRoomMessageMaxGold.class) {
            cSocketMessage.ConnectToPrivateRoomMessageMaxGold m = (cSocketMessage.ConnectToPrivateRoomMessageMaxGold) msg;
            joinRoom(c, m.id, m.pass == null ? "" : m.pass);
            return;
        }
        if (k == cSocketMessage.PlayerCloseRoomMessage.class || k == cSocketMessage.PlayerExitRoomMessage.class) {
            leaveRoom(c, false);
            return;
        }

        // ---- the game of a running room
        Room r = c.room;
        if (r == null || !r.running) return;
        if (r.game != null) {
            // the engine takes the game's messages (and passes chat and smiles on to all)
            if (msg instanceof NotifyMessage.BaseNotyfy || msg instanceof cSocketMessage.cShowSmile
                    || msg instanceof cSocketMessage.cShowStiker) r.game.sendMessage(msg);
            return;
        }
        if (k == cSocketMessage.PlayerReadyMessage.class) {
            r.ready.add(c);
            if (r.ready.containsAll(r.players)) {
                r.ready.clear();
                r.dealer = (r.dealer + 1) % r.players.size();
                start(r);
            }
            return;
        }
        if (k == cSocketMessage.GameChatMessage.class) {
            cSocketMessage.GameChatMessage in = (cSocketMessage.GameChatMessage) msg;
            int from = r.players.indexOf(c);
            for (int i = 0; i < r.players.size(); i++) {
                if (i == from) continue;
                cSocketMessage.GameChatMessage out = new cSocketMessage.GameChatMessage();
                out.message = in.message;
                out.nPlayer = seatFrom(from, i, r.players.size());
                r.players.get(i).send(out);
            }
            return;
        }
        if (k == cSocketMessage.cShowSmile.class) {
            cSocketMessage.cShowSmile in = (cSocketMessage.cShowSmile) msg;
            int from = r.players.indexOf(c);
            for (int i = 0; i < r.players.size(); i++) {
                if (i == from) continue;
                cSocketMessage.cShowSmile out = new cSocketMessage.cShowSmile();
                out.pack = in.pack;
                out.smile = in.smile;
                out.nPlayer = seatFrom(from, i, r.players.size());
                r.players.get(i).send(out);
            }
            return;
        }
        if (k == cSocketMessage.cMessageOK.class || k == cSocketMessage.cMessageReceiveOK.class
                || k == cSocketMessage.cMessageProcessOK.class || k == cSocketMessage.cAccountsList.class) {
            // notices to the server itself
            return;
        }
        if (msg instanceof cSocketMessage.cBaseMessage) {
            // moves, surrender, hands, bets: to the other players of the room, numbered in the
            // room's order (a client drops a message whose id is not above the last one it took)
            ((cSocketMessage.cBaseMessage) msg).id = ++r.lastID;
            for (Connection o : r.players)
                if (o != c) o.send(msg);
        }
    }

    // ------------------------------------------------------------------ login

    void login(Connection c, String login) {
        Account a = login != null ? accountsByLogin.get(login) : null;
        if (a == null) {
            c.send(new cSocketMessage.EnterToServerFailEmailMessage());
            // RegisterToServer*Message follows with the nickname
            return;
        }
        enter(c, a);
    }

    void enter(Connection c, Account a) {
        c.account = a;
        cSocketMessage.EnterToServerOKMessage ok = new cSocketMessage.EnterToServerOKMessage();
        ok.name = a.name;
        ok.gold = a.gold;
        // the client stores this field as its login token (cOnlineScreen.CheckMessage)
        ok.diamond = a.token;
        c.send(ok);
    }

    void register(Connection c, String login, String name, int gold) {
        if (login != null && accountsByLogin.containsKey(login)) {
            enter(c, accountsByLogin.get(login));
            return;
        }
        if (login == null || name == null || name.isEmpty() || nameTaken(name)) {
            c.send(new cSocketMessage.NameNotFreeMessage());
            return;
        }
        Account a = newAccount(name);
        a.login = login;
        a.gold = Math.max(0, gold);
        do {
            a.token = random.nextInt();
        } while (a.token == 0);
        accountsByLogin.put(login, a);
        c.account = a;
        c.send(new cSocketMessage.RegisterOKMessage());
    }

    boolean nameTaken(String name) {
        for (Account a : accounts.values())
            if (a.name.equalsIgnoreCase(name)) return true;
        return false;
    }

    Account newAccount(String name) {
        Account a = new Account();
        a.id = nextAccountID++;
        a.name = name;
        a.accountData.name = name;
        a.accountData.friends = "";
        a.accountData.enemies = "";
        a.accountData.items = "";
        a.accountData.presents = "";
        a.accountData.country = "";
        a.accountData.town = "";
        a.accountData.about = "";
        a.accountData.addition1 = "";
        a.accountData.addition2 = "";
        accounts.put(a.id, a);
        return a;
    }

    /**
     * Every lobby screen opens with ConnectMessageLibgdx (also on the way back from a game): it gets
     * the gold, the online list, the rooms, leave to write to the chat and the tasks notice.
     */
    void enterLobby(Connection c) {
        if (c.account == null) {
            Account guest = newAccount("Guest");
            guest.name = guest.accountData.name = "Guest" + guest.id;
            c.account = guest;
        }
        boolean first = !c.inLobby;
        c.inLobby = true;
        if (first) c.lobbySince = System.currentTimeMillis();

        c.send(gold(c.account));
        c.send(onlineList());
        c.send(onlineListElite());
        c.send(roomList());
        c.send(waitingGames());
        c.send(new cSocketMessage.CanWriteToChatMessage());
        // shows the lobby's tasks button; no task is done, so there is no bonus to take
        c.send(new cSocketMessage.TasksInfoMessage());
        for (PrivateLine l : privateLines)
            if (l.to == c.account.id && !l.delivered) deliverPrivate(c, l);

        if (first) {
            for (Connection o : connections)
                if (o != c && inLobby(o)) {
                    o.send(status(c));
                    o.send(statusElite(c, false));
                }
        }
    }

    /** In the lobby and not at a table (a game screen reads only its game's messages). */
    static boolean inLobby(Connection o) {
        return o.inLobby && (o.room == null || !o.room.running);
    }

    void disconnected(Connection c) {
        if (!connections.remove(c)) return;
        leaveRoom(c, true);
        if (c.inLobby && c.account != null) {
            c.account.playedMillis += System.currentTimeMillis() - c.lobbySince;
            boolean stillOnline = false;
            for (Connection o : connections)
                if (o.account == c.account && o.inLobby) stillOnline = true;
            if (!stillOnline) {
                cSocketMessage.cPlayerOnlineStatusNew2 st = status(c);
                st.status = -1;
                toLobby(st);
                toLobby(statusElite(c, true));
            }
        }
    }

    // ---------------------------------------------------------------- replies

    cSocketMessage.NumGoldMessageNew gold(Account a) {
        cSocketMessage.NumGoldMessageNew g = new cSocketMessage.NumGoldMessageNew();
        g.gold = a.gold;
        g.diamond = a.diamond;
        return g;
    }

    cSocketMessage.cPlayerAccountDataAdditionNew profile(Account a, boolean self) {
        cSocketMessage.cPlayerAccountDataAdditionNew p = new cSocketMessage.cPlayerAccountDataAdditionNew();
        p.canEdit = self;
        p.id = a.id;
        p.name = a.name;
        p.gold = a.gold;
        p.diamond = a.diamond;
        p.accountData = a.accountData;
        p.friends = a.accountData.friends;
        p.enemies = a.accountData.enemies;
        return p;
    }

    /** The list string with id's "|id|" entry added once, or taken out. */
    static String entry(String list, int id, boolean add) {
        String e = "|" + id + "|";
        list = list.replace(e, "");
        return add ? list + e : list;
    }

    /** The ids of a "|id|" list string in their order; null when it holds none (the clients' empty list). */
    static int[] listed(String list) {
        List<?> ids = PresentUtils.toList(list);
        if (ids.isEmpty()) return null;
        int[] a = new int[ids.size()];
        for (int i = 0; i < a.length; i++) a[i] = Integer.parseInt((String) ids.get(i));
        return a;
    }

    /** The names of the accounts ids, in the same order. */
    String[] names(int[] ids) {
        if (ids == null) return null;
        String[] n = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Account a = accounts.get(ids[i]);
            n[i] = a != null ? a.name : null;
        }
        return n;
    }

    /**
     * The ratings screen's tables, from the accounts kept: gold, diamonds and reputation. No game
     * results are kept, so each game's table (codes up to the one the screen waits for) is empty.
     */
    void ratings(Connection c) {
        Account me = c.account;
        cSocketMessage.GoldRatingMessage g = new cSocketMessage.GoldRatingMessage();
        g.yourRating = me.gold;
        g.yourPos = top(a -> a.gold, me, g.names, g.rating);
        c.send(g);
        cSocketMessage.DiamondRatingMessage d = new cSocketMessage.DiamondRatingMessage();
        d.yourRating = me.diamond;
        d.yourPos = top(a -> a.diamond, me, d.names, d.rating);
        c.send(d);
        cSocketMessage.ReputationRatingMessage r = new cSocketMessage.ReputationRatingMessage();
        r.yourRating = me.accountData.reputation;
        r.yourPos = top(a -> a.accountData.reputation, me, r.names, r.rating);
        c.send(r);
        for (int code = 0; code <= InternetScreen.gameTypeOrder.length - 4; code++) {
            cSocketMessage.RatingMessageNew m = new cSocketMessage.RatingMessageNew();
            m.code = code;
            c.send(m);
        }
    }

    /** Fills names and rating with the first accounts by value, highest first; me's place (from 0). */
    int top(ToIntFunction<Account> value, Account me, String[] names, int[] rating) {
        List<Account> all = new ArrayList<>(accounts.values());
        all.sort((a, b) -> Integer.compare(value.applyAsInt(b), value.applyAsInt(a)));
        for (int i = 0; i < all.size() && i < names.length; i++) {
            names[i] = all.get(i).name;
            rating[i] = value.applyAsInt(all.get(i));
        }
        return all.indexOf(me);
    }

    cSocketMessage.cPlayerOnlineStatusNew2 status(Connection c) {
        cSocketMessage.cPlayerOnlineStatusNew2 s = new cSocketMessage.cPlayerOnlineStatusNew2();
        s.databaseID = c.account.id;
        s.name = c.account.name;
        boolean playing = c.room != null && c.room.running;
        s.status = (byte) (playing ? 2 : 0);
        s.game = c.room != null ? c.room.info.gameCode : 0;
        return s;
    }

    /**
     * Program B's form of a player's status (InternetScreen): a bit mask, bit 1 waiting in a room,
     * bit 2 at a table, bit 3 gone.
     */
    cSocketMessage.PlayerOnlineStatusElite statusElite(Connection c, boolean gone) {
        cSocketMessage.PlayerOnlineStatusElite s = new cSocketMessage.PlayerOnlineStatusElite();
        s.databaseID = c.account.id;
        s.name = c.account.name;
        if (gone) s.status |= 1L << 3;
        else if (c.room != null) s.status |= 1L << (c.room.running ? 2 : 1);
        s.gameType = c.room != null ? c.room.info.gameCode : 0;
        return s;
    }

    cSocketMessage.OnlinePlayersListMessageElite onlineListElite() {
        Map<Integer, cSocketMessage.PlayerOnlineStatusElite> seen = new LinkedHashMap<>();
        for (Connection o : connections)
            if (o.inLobby) seen.put(o.account.id, statusElite(o, false));
        cSocketMessage.OnlinePlayersListMessageElite l = new cSocketMessage.OnlinePlayersListMessageElite();
        l.players = seen.values().toArray(new cSocketMessage.PlayerOnlineStatusElite[0]);
        return l;
    }

    cSocketMessage.cOnlinePlayersListMessageNew2 onlineList() {
        Map<Integer, cSocketMessage.cPlayerOnlineStatusNew2> seen = new LinkedHashMap<>();
        for (Connection o : connections)
            if (o.inLobby) seen.put(o.account.id, status(o));
        cSocketMessage.cOnlinePlayersListMessageNew2 l = new cSocketMessage.cOnlinePlayersListMessageNew2();
        l.players = seen.values().toArray(new cSocketMessage.cPlayerOnlineStatusNew2[0]);
        return l;
    }

    cSocketMessage.ServerRoomsArrayMessageNew roomList() {
        List<cSocketMessage.AddServerRoomMessageNew> list = new ArrayList<>();
        for (Room r : rooms.values())
            if (!r.running) list.add(r.info);
        cSocketMessage.ServerRoomsArrayMessageNew m = new cSocketMessage.ServerRoomsArrayMessageNew();
        m.rooms = list.toArray(new cSocketMessage.AddServerRoomMessageNew[0]);
        return m;
    }

    cSocketMessage.WaitAllGameMessage waitingGames() {
        cSocketMessage.WaitAllGameMessage w = new cSocketMessage.WaitAllGameMessage();
        for (Room r : rooms.values())
            if (!r.running && r.info.gameCode >= 0 && r.info.gameCode < w.waitGame.length)
                w.waitGame[r.info.gameCode] = true;
        return w;
    }

    cSocketMessage.cRoomInfoAddition roomInfo(Room r) {
        cSocketMessage.cRoomInfoAddition i = new cSocketMessage.cRoomInfoAddition();
        i.id = r.info.id;
        i.gold = r.info.gold;
        i.specialBits = r.info.specialBits;
        i.names = new String[r.players.size()];
        i.ids = new int[r.players.size()];
        for (int n = 0; n < r.players.size(); n++) {
            i.names[n] = r.players.get(n).name();
            i.ids[n] = r.players.get(n).account.id;
        }
        return i;
    }

    cSocketMessage.agreedMessageNew agreed(Room r) {
        cSocketMessage.agreedMessageNew a = new cSocketMessage.agreedMessageNew();
        a.roomID = r.info.id;
        a.agreed = r.agreed;
        return a;
    }

    void toLobby(Object msg) {
        for (Connection o : connections)
            if (inLobby(o)) o.send(msg);
    }

    long chatTime() {
        lastChatTime = Math.max(System.currentTimeMillis(), lastChatTime + 1);
        return lastChatTime;
    }

    // ------------------------------------------------------------ private chat

    void sendPrivate(Connection c, cSocketMessage.PlayerSendPrivateMessage in) {
        Account to = accounts.get(in.receiveID);
        if (to == null || in.message == null || in.message.isEmpty()) return;
        PrivateLine l = new PrivateLine();
        l.from = c.account.id;
        l.to = to.id;
        l.time = chatTime();
        l.text = in.message;
        privateLines.add(l);

        cSocketMessage.PlayerSendPrivateMessageNew out = new cSocketMessage.PlayerSendPrivateMessageNew();
        out.receiveID = to.id;
        out.autorID = c.account.id;
        out.autorName = c.account.name;
        out.message = in.message;
        out.time = l.time;
        out.timeToSendCheck = in.time;
        for (Connection o : connections)
            if (o.account == to && inLobby(o)) {
                o.send(out);
                l.delivered = true;
            }

        // the author's own copy: its author id is the author, and the name carries
        // "name/receiverID", which the client decodes to file it under that chat
        cSocketMessage.PlayerSendPrivateMessageNew own = new cSocketMessage.PlayerSendPrivateMessageNew();
        own.receiveID = to.id;
        own.autorID = c.account.id;
        own.autorName = to.name + "/" + to.id;
        own.message = in.message;
        own.time = l.time;
        own.timeToSendCheck = in.time;
        for (Connection o : connections)
            if (o.account == c.account && inLobby(o)) o.send(own);
    }

    /** A line sent while its receiver was away, given at the receiver's next entry to the lobby. */
    void deliverPrivate(Connection c, PrivateLine l) {
        Account from = accounts.get(l.from);
        if (from == null) return;
        l.delivered = true;
        cSocketMessage.PlayerSendPrivateMessageNew out = new cSocketMessage.PlayerSendPrivateMessageNew();
        out.receiveID = l.to;
        out.autorID = from.id;
        out.autorName = from.name;
        out.message = l.text;
        out.time = l.time;
        c.send(out);
    }

    /** A reader's receipt for a line of autorID: the author hears once (an empty text). */
    void receipt(Connection c, cSocketMessage.ReceivePrivateMessage in) {
        for (PrivateLine l : privateLines) {
            if (l.from == in.autorID && l.to == c.account.id && l.time == in.time && !l.read) {
                l.read = true;
                cSocketMessage.PlayerSendPrivateMessageNew note = new cSocketMessage.PlayerSendPrivateMessageNew();
                note.receiveID = l.from;
                note.autorID = c.account.id;
                note.autorName = c.account.name;
                note.message = "";
                note.time = l.time;
                Account author = accounts.get(l.from);
                for (Connection o : connections)
                    if (o.account == author && inLobby(o)) o.send(note);
                return;
            }
        }
    }

    // ------------------------------------------------------------------- rooms

    void createRoom(Connection c, cSocketMessage.CreateNewGameMessage m) {
        if (m.agreed == null || m.agreed.gameCode == null) return;
        leaveRoom(c, false);
        Room r = new Room();
        r.agreed = m.agreed;
        r.pass = m.privateGame ? (m.pass == null ? "" : m.pass) : null;
        r.info.id = nextRoomID++;
        // the lobbies' game code (program A's game list index), not the GAME_TYPE ordinal
        r.info.gameCode = (byte) InternetScreen.getGameCode(m.agreed.gameCode);
        r.info.maxPlayers = (byte) Math.max(2, m.agreed.players);
        r.info.numPlayers = 1;
        r.info.autor = c.name();
        r.info.gold = m.gold;
        r.info.prvt = m.privateGame;
        r.info.regOnly = !m.unregisterConnect;
        r.info.random = m.randomPlaces;
        if (m instanceof cSocketMessage.CreateNewGameMessageHint) {
            r.info.variant1 = ((cSocketMessage.CreateNewGameMessageHint) m).hint;
        }
        if (m instanceof cSocketMessage.CreateNewGameMessageAddition) {
            // bit 0: blitz, as the lobby reads it back
            r.info.specialBits = ((cSocketMessage.CreateNewGameMessageAddition) m).specParam2 == 1 ? 1 : 0;
        }
        r.players.add(c);
        c.room = r;
        rooms.put(r.info.id, r);

        toLobby(r.info);
        cSocketMessage.ConnectToRoomOKMessage ok = new cSocketMessage.ConnectToRoomOKMessage();
        ok.id = r.info.id;
        c.send(ok);
        toLobby(waitingGames());
        toLobby(status(c));
        toLobby(statusElite(c, false));
    }

    void joinRoom(Connection c, int id, String pass) {
        Room r = rooms.get(id);
        boolean can = r != null && !r.running && !r.players.contains(c)
                && r.players.size() < r.info.maxPlayers
                && (r.pass == null || r.pass.equals(pass))
                && (!r.info.regOnly || c.account.login != null);
        if (!can) {
            cSocketMessage.ConnectToRoomErrorMessage err = new cSocketMessage.ConnectToRoomErrorMessage();
            err.id = id;
            c.send(err);
            return;
        }
        leaveRoom(c, false);
        r.players.add(c);
        c.room = r;
        r.info.numPlayers = (byte) r.players.size();

        cSocketMessage.ConnectToRoomOKMessage ok = new cSocketMessage.ConnectToRoomOKMessage();
        ok.id = id;
        c.send(ok);

        if (r.players.size() < r.info.maxPlayers) {
            toLobby(update(r));
            toLobby(status(c));
            toLobby(statusElite(c, false));
            return;
        }

        // full: the game starts
        r.running = true;
        if (r.info.random) Collections.shuffle(r.players, random);
        r.dealer = random.nextInt(r.players.size());
        cSocketMessage.RemoveRoomMessage gone = new cSocketMessage.RemoveRoomMessage();
        gone.roomID = r.info.id;
        toLobby(gone);
        toLobby(waitingGames());
        for (Connection p : r.players) {
            cSocketMessage.StartNewGameMessage start = new cSocketMessage.StartNewGameMessage();
            start.agreed = r.agreed;
            p.send(start);
        }
        for (Connection p : r.players) {
            toLobby(status(p));
            toLobby(statusElite(p, false));
        }
        start(r);
    }

    cSocketMessage.UpdateRoomMessage update(Room r) {
        cSocketMessage.UpdateRoomMessage u = new cSocketMessage.UpdateRoomMessage();
        u.roomID = r.info.id;
        u.autor = r.info.autor;
        u.numPlayers = r.info.numPlayers;
        return u;
    }

    /**
     * Cards per suit of each card game's pack (its screen's InitNumCardsOnSuit). These screens take
     * a deal as cBaseMultiplayerGameScreen.CheckMessageNewRound reads it (Hold'em, Hrap and 21 the
     * same way): card ids suit * NUM_CARD + power, 4 suits of NUM_CARD cards.
     */
    static final Map<GAME_TYPE, ToIntFunction<BaseAgreed>> SUIT = new EnumMap<>(GAME_TYPE.class);
    /** Suits whose lowest card a three-player pack leaves out (cHeartsScreen and cKingScreen CreateAllCards). */
    static final Map<GAME_TYPE, List<Integer>> LEFT_OUT = new EnumMap<>(GAME_TYPE.class);
    /** Two-player board games: StartRoundCheckersMessage*, colours 1 and 2, colour 1 opens. */
    static final Set<GAME_TYPE> BOARD = EnumSet.of(GAME_TYPE.CHEKERS, GAME_TYPE.CHESS, GAME_TYPE.GOMOKU,
            GAME_TYPE.REVERSI, GAME_TYPE.DOTS, GAME_TYPE.SEABATTLE);
    /** Games whose rules run on the server (agf.newVersion): the screens follow the engine's messages. */
    static final Map<GAME_TYPE, BiFunction<Integer, Random, BaseGame>> ENGINE = new EnumMap<>(GAME_TYPE.class);

    static {
        SUIT.put(GAME_TYPE.FOOL, a -> ((FoolAgreed) a).foolCards);
        SUIT.put(GAME_TYPE.KOZEL, a -> ((KozelAgreed) a).kozelCards);
        SUIT.put(GAME_TYPE.G1000, a -> 6);
        for (GAME_TYPE t : new GAME_TYPE[]{GAME_TYPE.NINE, GAME_TYPE.G101, GAME_TYPE.ODESSA, GAME_TYPE.HRAP, GAME_TYPE.g21})
            SUIT.put(t, a -> 9);
        for (GAME_TYPE t : new GAME_TYPE[]{GAME_TYPE.KING, GAME_TYPE.TERC, GAME_TYPE.PREFERANSE})
            SUIT.put(t, a -> 8);
        for (GAME_TYPE t : new GAME_TYPE[]{GAME_TYPE.HEARTS, GAME_TYPE.HOLDEM, GAME_TYPE.OMAHA})
            SUIT.put(t, a -> 13);
        LEFT_OUT.put(GAME_TYPE.HEARTS, List.of(2));
        LEFT_OUT.put(GAME_TYPE.KING, List.of(0, 1));
        // UNO's 15 per colour, and powers 1 to 12 once more (cUNOGameScreen.CreateAllCards)
        SUIT.put(GAME_TYPE.UNO, a -> 15);
        SUIT.put(GAME_TYPE.MUSHKA, a -> a.players == 3 ? 8 : a.players == 4 ? 9 : 13);
        SUIT.put(GAME_TYPE.RAMS, a -> a.players < 4 ? 8 : a.players == 4 ? 9 : 13);

        ENGINE.put(GAME_TYPE.DEBERC, (n, rnd) -> new DebercGame(true, n));
        ENGINE.put(GAME_TYPE.MINELOR, (n, rnd) -> new MinelorGame(true, n));
        ENGINE.put(GAME_TYPE.BURA, (n, rnd) -> new BuraGame(true, n));
        ENGINE.put(GAME_TYPE.FURT, (n, rnd) -> new FurtGame(true, n));
        ENGINE.put(GAME_TYPE.RUMMY, (n, rnd) -> new RummyGame(true, n));
        ENGINE.put(GAME_TYPE.TALVOTIX, (n, rnd) -> {
            BackgammonGame g = new BackgammonGame(true, n, false, rnd.nextInt(2));
            g.setDiceRandomazer(new DiceRandomazerAntiDouble(2, 2));
            return g;
        });
    }

    /**
     * Starts a room's game, first or next (once all its players are ready), as each game's screen
     * takes it: the first start carries each player's own seat as ID and the names by seat, a next
     * one only what changes. Card games get one shuffled pack; domino and parchis a common seed for
     * the clients' own generators; engine games are run here.
     */
    void start(Room r) {
        GAME_TYPE t = r.agreed.gameCode;
        boolean first = r.starts++ == 0;
        int n = r.players.size();
        if (ENGINE.containsKey(t)) {
            if (first) startEngine(r, ENGINE.get(t).apply(n, random));
            return;
        }
        long seed = random.nextLong();
        int color = random.nextInt(4);
        List<Integer> pack = new ArrayList<>();
        if (SUIT.containsKey(t)) {
            int suit = SUIT.get(t).applyAsInt(r.agreed);
            for (int i = 0; i < 4 * suit; i++)
                if (r.agreed.players != 3 || i % suit != suit - 1 || !LEFT_OUT.getOrDefault(t, List.of()).contains(i / suit)) pack.add(i);
            if (t == GAME_TYPE.UNO)
                for (int i = 0; i < 4 * suit; i++)
                    if (i % suit >= 1 && i % suit <= 12) pack.add(i);
            Collections.shuffle(pack, random);
        }
        for (int seat = 0; seat < n; seat++) {
            String[] names = new String[6];
            for (int s = 0; s < n; s++) names[s] = r.players.get(s).name();
            Object m;
            if (BOARD.contains(t)) {
                cSocketMessage.StartRoundCheckersMessageInternet b = new cSocketMessage.StartRoundCheckersMessageInternet();
                // each screen's NewGame moves its colour on by one, so the two seats end opposite
                b.myID = (byte) seat;
                b.color = (byte) (seat == 0 ? 1 + color % 2 : 2 - color % 2);
                System.arraycopy(names, 0, b.names, 0, b.names.length);
                m = first ? b : new cSocketMessage.StartRoundCheckersMessage();
            } else if (t == GAME_TYPE.DOMINO) {
                cSocketMessage.StartPartyDominoMessageInternet d = new cSocketMessage.StartPartyDominoMessageInternet();
                d.ID = seat;
                d.deal = (byte) r.dealer;
                d.startTime = seed;
                d.names = names;
                m = first ? d : new cSocketMessage.StartPartyDominoMessage();
            } else if (t == GAME_TYPE.PARCHIS) {
                cSocketMessage.StartPartyParchisMessageInternet p = new cSocketMessage.StartPartyParchisMessageInternet();
                // two players sit opposite: the second is seat 2 of the board
                p.ID = n == 2 && seat == 1 ? 2 : seat;
                p.color = (byte) color;
                p.time = seed;
                p.names = names;
                cSocketMessage.StartPartyParchisMessage next = new cSocketMessage.StartPartyParchisMessage();
                next.time = seed;
                m = first ? p : next;
            } else if (first) {
                cSocketMessage.StartPartyMessageInternet c = new cSocketMessage.StartPartyMessageInternet();
                c.cards = cards(pack, c.cards);
                c.ID = seat;
                // counted from the receiver's seat
                c.deal = (byte) ((r.dealer - seat + n) % n);
                c.names = names;
                m = c;
            } else {
                cSocketMessage.StartPartyMessage c = new cSocketMessage.StartPartyMessage();
                c.cards = cards(pack, c.cards);
                c.ID = seat;
                c.deal = (byte) r.dealer;
                m = c;
            }
            r.players.get(seat).send(m);
        }
    }

    /** The pack's card ids, in an array at least as long as the message's own. */
    static byte[] cards(List<Integer> pack, byte[] into) {
        byte[] a = into.length < pack.size() ? new byte[pack.size()] : into;
        for (int i = 0; i < pack.size(); i++) a[i] = (byte) (int) pack.get(i);
        return a;
    }

    /**
     * Runs an engine game for the room as a LAN host's screen does (BaseGameScreen.InitGame and
     * StartGame), with every seat a player here: seat i's listener is its connection, the players'
     * game messages go to the engine (handle), and the engine is updated 20 times a second.
     */
    void startEngine(Room r, BaseGame game) {
        r.game = game;
        for (int seat = 0; seat < r.players.size(); seat++) {
            Connection p = r.players.get(seat);
            game.addListener(new GameNotify() {
                @Override
                public void sendMessage(Object message) {
                    p.send(message);
                }
            }, seat);
        }
        game.initNewGame(r.agreed, 0);
        String[] names = new String[r.players.size()];
        for (int s = 0; s < names.length; s++) names[s] = r.players.get(s).name();
        game.SendMessageToListeners(new NotifyMessage.PlayersNames(names));
        ticker.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (GameServerStandIn.this) {
                    if (r.game != game || r.players.isEmpty()) cancel();
                    else game.update(0.05f);
                }
            }
        }, 50, 50);
    }

    /** The seat of player from as seen by player to (0 is the viewer). */
    static byte seatFrom(int from, int to, int n) {
        return (byte) ((from - to + n) % n);
    }

    void leaveRoom(Connection c, boolean disconnect) {
        Room r = c.room;
        if (r == null) return;
        c.room = null;
        r.players.remove(c);
        r.ready.remove(c);
        r.info.numPlayers = (byte) r.players.size();
        if (r.running) {
            for (Connection o : r.players)
                o.send(disconnect ? new cSocketMessage.PlayerDisconnectRunningRoomMessage(c.name())
                        : new cSocketMessage.PlayerExitRunningRoomMessage(c.name()));
            if (r.players.isEmpty()) rooms.remove(r.info.id);
            if (c.inLobby && !disconnect) {
                toLobby(status(c));
                toLobby(statusElite(c, false));
            }
            return;
        }
        if (r.players.isEmpty()) {
            rooms.remove(r.info.id);
            cSocketMessage.RemoveRoomMessage gone = new cSocketMessage.RemoveRoomMessage();
            gone.roomID = r.info.id;
            toLobby(gone);
            toLobby(waitingGames());
        } else {
            r.info.autor = r.players.get(0).name();
            toLobby(update(r));
        }
        if (c.inLobby && !disconnect) {
            toLobby(status(c));
            toLobby(statusElite(c, false));
        }
    }
}
