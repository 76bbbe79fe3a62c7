/*
 * Drives a headless GdxGame against a GameServerStandIn on a loopback port. It covers sign-in and
 * registration, lobby chat, joining Gomoku and UNO rooms, the room list, leaving the lobby, chat
 * reactions and ratings-table swipes. Each test starts its own server and HeadlessGame and reads
 * or changes screen state only through onRenderThread. In finally it closes extra clients, calls
 * ResetNetwork on the render thread, exits the game and closes the server. A second party is a
 * bare cWifiClient whose replies are read with await, while the game's side is polled with
 * waitUntil.
 */
package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import billing.UnpaidPurchaseManager;
import gameserver.GameServerStandIn;
import testutil.HeadlessGame;

/**
 * Program A against the game-server stand-in over loopback: Anna signs in and registers through
 * cOnlineScreen, talks in the lobby cBaseInternetScreen, joins rooms whose games her screens start
 * and leaves the lobby; Boris is a bare cWifiClient sending what those screens send. Also the
 * network menu with no server.
 */
public class GameServerStandInTest {

    /**
     * Polls the client's queue until a message of the wanted type arrives and returns it cast.
     * Messages of other types read meanwhile are dropped, so a caller cannot expect them later. It
     * sleeps 10 ms only when the queue is empty and fails with an AssertionError after 5 s.
     */
    static <T> T await(cNetworkClient c, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Object o = c.GetMessage();
            if (type.isInstance(o)) return type.cast(o);
            if (o == null) Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " within 5 s");
    }

    /**
     * Evaluates the condition on the render thread every 50 ms for up to 10 s, then asserts it
     * once more. A condition that turns true just at the deadline still passes, and one that never
     * does fails as an assertion rather than hanging.
     */
    static void waitUntil(HeadlessGame game, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!game.onRenderThread(done) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(game.onRenderThread(done));
    }

    @Test
    public void userRegistersThroughTheOnlineScreenAndChatsInTheLobby() throws Exception {
        // Port 0 lets the server take any free port, and getPort hands that number to every client
        // below.
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = new GdxGame(new cSettings(), new DesktopLauncher());
        game.purchaseManager = new UnpaidPurchaseManager();
        HeadlessGame anna = new HeadlessGame(game).start();
        // Declared outside the try so that finally can close it; it stays null if the test fails
        // before Boris connects.
        cWifiClient boris = null;
        try {
            anna.waitForScreen(cMenuScreen.class);
            // OnClickGoogle and ConnectToServer with the signed-in id, on the stand-in's port
            // (ConnectToServer's own port is 9100)
            cOnlineScreen online = anna.onRenderThread(() -> {
                cOnlineScreen s = new cOnlineScreen(game);
                game.setScreen(s);
                s.lastSendEmail = "anna@example.org";
                game.netClient = new cWifiClient("127.0.0.1", server.getPort());
                // Marks an answer as awaited before the sign-in message goes out, as the screen
                // itself does when it sends one.
                s.waitServerAnswer = true;
                cSocketMessage.EnterToServerGoogleMessage enter = new cSocketMessage.EnterToServerGoogleMessage();
                enter.userID = s.lastSendEmail;
                game.netClient.SendObject(enter);
                return s;
            });
            // the unknown id opens the registration panel; the nick is typed and OK pressed
            waitUntil(anna, () -> online.registerList.isVisible());
            anna.onRenderThread(() -> {
                online.selfNameField.setText("Anna");
                HeadlessGame.click(online.stage, online.okStr);
                return null;
            });
            // Reaching the lobby screen shows that the registration answer was handled; the flag
            // below records an Internet server game.
            cBaseInternetScreen lobby = anna.waitForScreen(cBaseInternetScreen.class);
            assertTrue(game.settings.internetServerGame);

            boris = new cWifiClient("127.0.0.1", server.getPort());
            cSocketMessage.RegisterToServerMessage reg = new cSocketMessage.RegisterToServerMessage();
            reg.email = "boris@example.org";
            reg.name = "Boris";
            boris.SendObject(reg);
            // The order matters: Boris needs RegisterOKMessage before ConnectMessageLibgdx, and
            // CanWriteToChatMessage before he chats. await skips anything else that arrives first.
            await(boris, cSocketMessage.RegisterOKMessage.class);
            boris.SendObject(new cSocketMessage.ConnectMessageLibgdx());
            await(boris, cSocketMessage.CanWriteToChatMessage.class);

            // Two entries mean the lobby knows both users before Boris's line is sent.
            waitUntil(anna, () -> lobby.onlineListMap.size() == 2);
            cSocketMessage.PlayerSendStrMessageNew line = new cSocketMessage.PlayerSendStrMessageNew();
            line.time = System.currentTimeMillis();
            line.name = "Boris";
            line.message = "hello";
            boris.SendObject(line);
            // Index 0 holds the newest line, shown as the quoted name, a dash and the text.
            waitUntil(anna, () -> lobby.smallChatStrings[0].getText().toString().contains("\"Boris\" - hello"));

            anna.onRenderThread(() -> {
                lobby.SendChatMessage("hi Boris");
                return null;
            });
            cSocketMessage.PlayerSendStrMessageNew got;
            // Boris may get his own "hello" back, so lines with that text are skipped until Anna's
            // arrives.
            do {
                got = await(boris, cSocketMessage.PlayerSendStrMessageNew.class);
            } while (got.message.equals("hello"));
            // Name and text are joined so that one assertion checks both fields.
            assertEquals("Anna: hi Boris", got.name + ": " + got.message);
        } finally {
            if (boris != null) boris.Close();
            anna.onRenderThread(() -> {
                game.ResetNetwork();
                return null;
            });
            anna.exit();
            server.close();
        }
    }

    @Test
    public void rejectedSavedSignInShowsTheSignInChoicesReadyForUse() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame anna = new HeadlessGame(game).start();
        try {
            anna.waitForScreen(cMenuScreen.class);
            // the background tap with a saved token that the stand-in does not know
            cOnlineScreen online = anna.onRenderThread(() -> {
                cOnlineScreen s = new cOnlineScreen(game);
                game.setScreen(s);
                // 5 is a token the server has no record of, so the login is refused.
                game.loginToken = 5;
                game.netClient = new cWifiClient("127.0.0.1", server.getPort());
                s.waitServerAnswer = true;
                cSocketMessage.LoginWithTokenMessage token = new cSocketMessage.LoginWithTokenMessage();
                token.mail = "anna@example.org";
                token.token = game.loginToken;
                game.netClient.SendObject(token);
                return s;
            });
            // enterList becoming visible is the sign that the refusal was handled.
            waitUntil(anna, () -> online.enterList.isVisible());
            // the sign-in buttons of the shown panel act only when no answer is awaited
            assertFalse(anna.onRenderThread(() -> online.waitServerAnswer));
        } finally {
            anna.onRenderThread(() -> {
                game.ResetNetwork();
                return null;
            });
            anna.exit();
            server.close();
        }
    }

    /** A package-private field of a game screen, looked up along its classes. */
    static Object field(Object o, String name) throws Exception {
        // Starts at the runtime class and climbs the superclasses, so fields declared in a base
        // screen are found too. The nearest declaring class wins. When getSuperclass returns null
        // past Object, NoSuchFieldException names the field.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass())
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        throw new NoSuchFieldException(name);
    }

    /** Anna in the lobby as "Free game" leaves her there: a guest on the stand-in's port. */
    static cBaseInternetScreen lobby(HeadlessGame anna, GdxGame game, GameServerStandIn server) throws Exception {
        // Switches to cOnlineScreen first and creates the client only afterwards, so the switch
        // away from the menu happens before the client exists. settings.internetGame selects the
        // Free game route into cBaseInternetScreen.
        anna.waitForScreen(cMenuScreen.class);
        cBaseInternetScreen lobby = anna.onRenderThread(() -> {
            // the way in is the network menu (leaving the main menu resets the network)
            game.setScreen(new cOnlineScreen(game));
            game.netClient = new cWifiClient("127.0.0.1", server.getPort());
            game.settings.internetGame = true;
            cBaseInternetScreen s = new cBaseInternetScreen(game);
            game.setScreen(s);
            return s;
        });
        // exitDialog is only set once the lobby has built itself, and the exit test below shows
        // that dialog.
        waitUntil(anna, () -> lobby.exitDialog != null);
        return lobby;
    }

    /**
     * The checks joinBoris runs once both parties are in the room; they may throw, and joinBoris
     * still cleans up.
     */
    interface Check {
        void run(HeadlessGame anna, cWifiClient boris) throws Exception;
    }

    /** A bare client registered on the stand-in under the name. */
    static cWifiClient register(GameServerStandIn server, String name) throws Exception {
        // Blocks up to 5 s for RegisterOKMessage. The e-mail is built from the name, so different
        // names give different accounts.
        cWifiClient c = new cWifiClient("127.0.0.1", server.getPort());
        cSocketMessage.RegisterToServerMessage reg = new cSocketMessage.RegisterToServerMessage();
        reg.email = name + "@example.org";
        reg.name = name;
        c.SendObject(reg);
        await(c, cSocketMessage.RegisterOKMessage.class);
        return c;
    }

    /** Boris opens a room of the agreed's game on the stand-in; Anna, a "Free game" guest, joins it from her lobby. */
    static void joinBoris(BaseAgreed agreed, Check check) throws Exception {
        // Boris must be registered before CreateNewGameMessage. The server's
        // ConnectToRoomOKMessage carries the room id that Anna's join reuses. Her join goes out on
        // the render thread through her game's netClient, like the rest of her screen's traffic.
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame anna = new HeadlessGame(game).start();
        cWifiClient boris = null;
        try {
            lobby(anna, game, server);
            boris = register(server, "Boris");
            cSocketMessage.CreateNewGameMessage create = new cSocketMessage.CreateNewGameMessage();
            create.agreed = agreed;
            boris.SendObject(create);
            cSocketMessage.ConnectToRoomMessageMaxGold join = new cSocketMessage.ConnectToRoomMessageMaxGold();
            join.id = await(boris, cSocketMessage.ConnectToRoomOKMessage.class).id;
            anna.onRenderThread(() -> {
                game.netClient.SendObject(join);
                return null;
            });
            check.run(anna, boris);
        } finally {
            if (boris != null) boris.Close();
            anna.onRenderThread(() -> {
                game.ResetNetwork();
                return null;
            });
            anna.exit();
            server.close();
        }
    }

    @Test
    public void standInStartsGomokuWithSeatsAndOppositeColours() throws Exception {
        joinBoris(new GomokuAgreed(), (anna, boris) -> {
            // Boris's round start carries the colour his screen begins from.
            cSocketMessage.StartRoundCheckersMessageInternet seat0 = await(boris, cSocketMessage.StartRoundCheckersMessageInternet.class);
            cGomokuScreen gomoku = anna.waitForScreen(cGomokuScreen.class);
            // playersNames[1] holds Boris only once Anna's screen has taken the room's seats. myID
            // 1 puts her in the second seat. Worked through: for seat0.color 0, Boris's colour is
            // 0 % 2 + 1 = 1 and Anna must hold 3 - 1 = 2; for 1 he gets 2 and she gets 1.
            waitUntil(anna, () -> "Boris".equals(((String[]) field(gomoku, "playersNames"))[1]));
            assertEquals(1, field(gomoku, "myID"));
            // each screen's NewGame moves its colour on by one: Anna's is the one Boris's does not take
            assertEquals(3 - (seat0.color % 2 + 1), field(gomoku, "myColor"));
        });
    }

    @Test
    public void standInDealsUnoOneShuffledPackOfItsScreen() throws Exception {
        joinBoris(new UNOAgreed(), (anna, boris) -> {
            // 108 cards: four colours of 15, powers 1 to 12 twice
            byte[] dealt = Arrays.copyOf(await(boris, cSocketMessage.StartPartyMessageInternet.class).cards, 108);
            cUNOGameScreen uno = anna.waitForScreen(cUNOGameScreen.class);
            waitUntil(anna, () -> "Boris".equals(((String[]) field(uno, "playersNames"))[1]));
            // Each card becomes suit * 15 + power; suit 2, power 11 gives 41. allCards and
            // allCards2 together fill the 108 slots, and more cards would throw
            // ArrayIndexOutOfBoundsException.
            byte[] held = anna.onRenderThread(() -> {
                byte[] ids = new byte[108];
                int n = 0;
                for (String name : new String[]{"allCards", "allCards2"})
                    for (cCard c : (cCard[]) field(uno, name)) ids[n++] = (byte) (c.GetSuit() * 15 + c.GetPower());
                return ids;
            });
            // Both sides are sorted so that shuffle order is ignored and only the multiset of
            // cards is compared.
            Arrays.sort(dealt);
            Arrays.sort(held);
            assertArrayEquals(dealt, held);
        });
    }

    @Test
    public void freeGameWithNoServerShowsItsDialogFromTheRenderThread() throws Exception {
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame anna = new HeadlessGame(game).start();
        try {
            anna.waitForScreen(cMenuScreen.class);
            // what the desktop's GL does on another thread (no context) aborts the program there
            AtomicReference<Thread> offThread = new AtomicReference<>();
            // Gdx.gl and Gdx.gl20 become a proxy that forwards each call to the real GL.
            // compareAndSet records only the first thread other than the render thread that makes
            // a call.
            cOnlineScreen online = anna.onRenderThread(() -> {
                Thread render = Thread.currentThread();
                GL20 gl = Gdx.gl;
                Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                        (proxy, method, args) -> {
                            if (Thread.currentThread() != render) offThread.compareAndSet(null, Thread.currentThread());
                            return method.invoke(gl, args);
                        });
                // nothing listens on the server port of this machine
                game.serverIP = "127.0.0.1";
                cOnlineScreen s = new cOnlineScreen(game);
                game.setScreen(s);
                // With no listener on the port, the Free game press has to fail to connect and
                // answer with a dialog.
                s.OnClickFreeGame();
                return s;
            });
            // The test passes once any visible cSimpleDialog is on the online screen's stage.
            waitUntil(anna, () -> {
                for (Actor a : online.stage.getActors()) if (a instanceof cSimpleDialog && a.isVisible()) return true;
                return false;
            });
            // Null here means every GL call came from the render thread; a null netClient means
            // the failed attempt left no client behind.
            assertNull(offThread.get());
            assertNull(game.netClient);
        } finally {
            anna.exit();
        }
    }

    @Test
    public void theLobbyTakesARoomInTheBaseFormAndLeavingReturnsToTheNetworkMenu() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame anna = new HeadlessGame(game).start();
        try {
            cBaseInternetScreen lobby = lobby(anna, game, server);
            // a new room as the server may send it, without the addition's specialBits
            cSocketMessage.AddServerRoomMessageNew room = new cSocketMessage.AddServerRoomMessageNew();
            // 77 is simply the key looked up below. AddRecvMessage queues the message as if it had
            // been received, without the socket.
            room.id = 77;
            room.autor = "Boris";
            room.gold = 100;
            room.maxPlayers = 2;
            game.netClient.AddRecvMessage(room);
            waitUntil(anna, () -> lobby.gamesRooms.containsKey(77));
            // gamesRooms holds AddServerRoomMessageAddition values, so the base form has to be
            // stored as one with its author, gold and seat count kept.
            cSocketMessage.AddServerRoomMessageAddition got = lobby.gamesRooms.get(77);
            assertEquals("Boris 100 2", got.autor + " " + got.gold + " " + got.maxPlayers);

            anna.onRenderThread(() -> {
                // the back arrow's exit dialog, and its first button, "Yes"
                lobby.stage.addActor(lobby.exitDialog);
                lobby.exitDialog.show();
                // The button row is the first child group whose first child has listeners, and
                // that child is clicked.
                for (Actor a : lobby.exitDialog.getChildren())
                    if (a instanceof Group && ((Group) a).getChild(0).getListeners().size > 0) {
                        HeadlessGame.click(lobby.stage, ((Group) a).getChild(0));
                        break;
                    }
                return null;
            });
            // Confirming the exit returns to cOnlineScreen and leaves the game without a network
            // client.
            anna.waitForScreen(cOnlineScreen.class);
            assertNull(game.netClient);
        } finally {
            anna.exit();
            server.close();
        }
    }

    /**
     * Builds a chat line with every field the Chat code reads: sender id, name, text and send
     * time.
     */
    static cSocketMessage.PlayerSendStrMessageNew chatLine(int playerID, String name, String text, long time) {
        cSocketMessage.PlayerSendStrMessageNew line = new cSocketMessage.PlayerSendStrMessageNew();
        line.playerID = playerID;
        line.name = name;
        line.message = text;
        line.time = time;
        return line;
    }

    /** A reaction to a message shown below the unread line is saved under that message's own key. */
    @Test
    public void aReactionBelowTheUnreadLineIsSavedWithItsMessage() throws Exception {
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame anna = new HeadlessGame(game).start();
        try {
            anna.waitForScreen(cMenuScreen.class);
            int reactions = anna.onRenderThread(() -> {
                // Preferences are cleared and lastReadTime is set to 2000, so the message at time
                // 1000 counts as read and the one at 3000 as unread.
                Preferences pref = Gdx.app.getPreferences(Chat.CHAT_PREFERENCES);
                pref.clear();
                pref.putLong("lastReadTime", 2000);
                pref.flush();
                Chat chat = new Chat(game, 7, new Group(), new TextureRegion[]{new TextureRegion(game.assets.GetTexture("universal/avatarRound.png"))});
                chat.addText(chatLine(5, "Boris", "first", 1000), Color.BLACK);
                chat.addText(chatLine(5, "Boris", "second", 3000), Color.BLACK);
                // the unread line goes before "second"
                chat.autoMoveToLastReadMessage();
                // The reaction arrives only after the unread line has been placed, from a
                // different player id.
                chat.addText(chatLine(6, "Ann", "@addreact(5)0,3000", 4000), Color.BLACK);
                // The default 0 covers a missing key, so an unsaved reaction fails the assertion
                // instead of throwing.
                return pref.getInteger("chatMsg1_numReactions", 0);
            });
            assertEquals(1, reactions);
        } finally {
            anna.exit();
        }
    }

    /** A right swipe over the table shown: its drag listener gets a finger's touch down, move and lift. */
    static void swipeRight(cBaseInternetScreen lobby) {
        // The DragListener sits on child 1 of the table now shown. The touch goes 200 units right,
        // from x 100 to 300, with pointer and button 0, then lifts at 300.
        DragListener drag = (DragListener) lobby.ratingsTables[lobby.ratingCode].getChild(1).getListeners().first();
        InputEvent event = new InputEvent();
        drag.touchDown(event, 100, 0, 0, 0);
        drag.touchDragged(event, 300, 0, 0);
        drag.touchUp(event, 300, 0, 0, 0);
    }

    /** With the first game's table not sent, a right swipe on the lowest table wraps to the last one. */
    @Test
    public void swipingRightPastTheLowestRatingsTableWrapsToTheLast() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        // the gold, diamond and reputation tables (30 to 32) and the table of game 1 only
        cSocketMessage.RatingMessageNew game1 = new cSocketMessage.RatingMessageNew();
        game1.code = 1;
        HeadlessGame anna = new HeadlessGame(game).start();
        try {
            cBaseInternetScreen lobby = lobby(anna, game, server);
            // All four messages are queued locally through AddRecvMessage, as if the server had
            // sent them.
            for (Object m : new Object[]{new cSocketMessage.GoldRatingMessage(), new cSocketMessage.DiamondRatingMessage(),
                    new cSocketMessage.ReputationRatingMessage(), game1})
                game.netClient.AddRecvMessage(m);
            // Waits for both ends of the range, game 1's table and table 32, before swiping.
            waitUntil(anna, () -> lobby.ratingsTables[1] != null && lobby.ratingsTables[32] != null);
            // from the gold table right to game 1's, then right again
            assertEquals(32, (int) anna.onRenderThread(() -> {
                // Two right swipes: the first reaches game 1's table and the second goes past the
                // lowest and wraps to 32.
                for (int i = 0; i < 2; i++) swipeRight(lobby);
                return lobby.ratingCode;
            }));
        } finally {
            anna.exit();
            server.close();
        }
    }
}
