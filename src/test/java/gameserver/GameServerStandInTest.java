package gameserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Program A's own network client (cWifiClient, BaseSocket framing) against the stand-in over
 * loopback, with the messages cOnlineScreen and cBaseInternetScreen send.
 */
public class GameServerStandInTest {
    private HeadlessApplication app;
    private GameServerStandIn server;
    private final List<cNetworkClient> clients = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
        server = new GameServerStandIn(0);
        server.start();
    }

    @After
    public void tearDown() {
        for (cNetworkClient c : clients) c.Close();
        server.close();
        app.exit();
    }

    private cNetworkClient connect() {
        cNetworkClient c = new cWifiClient("127.0.0.1", server.getPort());
        assertTrue("client connects", c.connected);
        clients.add(c);
        return c;
    }

    /** The next message of the given type (others, like the lobby's lists, are passed over). */
    @SuppressWarnings("unchecked")
    private static <T> T await(cNetworkClient c, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Object o = c.GetMessage();
            if (o == null) {
                Thread.sleep(10);
            } else if (o.getClass() == type) {
                return (T) o;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " within 5 s");
    }

    /** cOnlineScreen's sign-in of an unknown user id, then its registration with a nickname. */
    private cNetworkClient register(String userID, String nick) throws InterruptedException {
        cNetworkClient c = connect();
        cSocketMessage.EnterToServerGoogleMessage enter = new cSocketMessage.EnterToServerGoogleMessage();
        enter.userID = userID;
        c.SendObject(enter);
        await(c, cSocketMessage.EnterToServerFailEmailMessage.class);

        cSocketMessage.RegisterToServerMessage reg = new cSocketMessage.RegisterToServerMessage();
        reg.email = userID;
        reg.name = nick;
        reg.gold = 0;
        c.SendObject(reg);
        await(c, cSocketMessage.RegisterOKMessage.class);
        return c;
    }

    @Test
    public void registeredUserLogsInAgainWithItsSavedToken() throws Exception {
        register("anna@example.org", "Anna");

        // a taken nickname is refused
        cNetworkClient other = connect();
        cSocketMessage.RegisterToServerMessage reg = new cSocketMessage.RegisterToServerMessage();
        reg.email = "someone@example.org";
        reg.name = "anna";
        other.SendObject(reg);
        await(other, cSocketMessage.NameNotFreeMessage.class);

        // the known user id enters; the reply carries the token the client saves
        cNetworkClient again = connect();
        cSocketMessage.EnterToServerGoogleMessage enter = new cSocketMessage.EnterToServerGoogleMessage();
        enter.userID = "anna@example.org";
        again.SendObject(enter);
        cSocketMessage.EnterToServerOKMessage ok = await(again, cSocketMessage.EnterToServerOKMessage.class);
        assertEquals("Anna", ok.name);
        assertNotEquals(0, ok.diamond);

        cNetworkClient byToken = connect();
        cSocketMessage.LoginWithTokenMessage login = new cSocketMessage.LoginWithTokenMessage();
        login.mail = "anna@example.org";
        login.token = ok.diamond;
        byToken.SendObject(login);
        assertEquals("Anna", await(byToken, cSocketMessage.EnterToServerOKMessage.class).name);

        cNetworkClient wrong = connect();
        login = new cSocketMessage.LoginWithTokenMessage();
        login.mail = "anna@example.org";
        login.token = ok.diamond + 1;
        wrong.SendObject(login);
        await(wrong, cSocketMessage.EnterToServerFailEmailMessage.class);

        // in the lobby the own profile comes back under the registered name
        byToken.SendObject(new cSocketMessage.ConnectMessageLibgdx());
        await(byToken, cSocketMessage.NumGoldMessageNew.class);
        byToken.SendObject(new cSocketMessage.cGetSelfAccountData());
        cSocketMessage.cPlayerAccountDataAdditionNew self = await(byToken, cSocketMessage.cPlayerAccountDataAdditionNew.class);
        assertTrue(self.canEdit);
        assertEquals("Anna", self.name);
    }

    @Test
    public void chatLineReachesTheOtherPlayerAndTheHistory() throws Exception {
        cNetworkClient anna = register("anna@example.org", "Anna");
        cNetworkClient boris = register("boris@example.org", "Boris");
        anna.SendObject(new cSocketMessage.ConnectMessageLibgdx());
        boris.SendObject(new cSocketMessage.ConnectMessageLibgdx());
        await(anna, cSocketMessage.CanWriteToChatMessage.class);
        await(boris, cSocketMessage.CanWriteToChatMessage.class);
        anna.SendObject(new cSocketMessage.cGetSelfAccountData());
        int annaID = await(anna, cSocketMessage.cPlayerAccountDataAdditionNew.class).id;

        // as cBaseInternetScreen.SendStrToChat builds it
        cSocketMessage.PlayerSendStrMessageNew line = new cSocketMessage.PlayerSendStrMessageNew();
        line.time = System.currentTimeMillis();
        line.name = "Anna";
        line.message = "hello";
        anna.SendObject(line);

        cSocketMessage.PlayerSendStrMessageNew got = await(boris, cSocketMessage.PlayerSendStrMessageNew.class);
        assertEquals("hello", got.message);
        assertEquals("Anna", got.name);
        assertEquals(annaID, got.playerID);

        // a later arrival gets the line through the history request
        cNetworkClient guest = connect();
        guest.SendObject(new cSocketMessage.ConnectMessageLibgdx());
        cSocketMessage.GetChatHistory history = new cSocketMessage.GetChatHistory();
        history.lastTime = 0;
        guest.SendObject(history);
        cSocketMessage.ServerChatHistoryNew h = await(guest, cSocketMessage.ServerChatHistoryNew.class);
        assertNotNull(h.stings);
        assertEquals(1, h.stings.length);
        assertEquals("hello", h.stings[0].message);
    }
}
