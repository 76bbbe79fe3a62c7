package lists;

import static org.junit.Assert.assertEquals;

import app.cards.ShadowLabel;
import app.network.ConnectionListener;
import app.screens.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import gameserver.GameServerStandIn;

import java.util.Arrays;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A name in program B's online players window, tapped, asks the game-server stand-in for that
 * player's profile.
 */
public class ListGroupTest {

    @Test
    public void aTappedNameBringsThatPlayersProfile() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        CardGame game = (CardGame) host.game;
        try {
            host.waitForScreen(MainMenuScreen.class);
            host.onRenderThread(() -> {
                // The client and its listener are set up on the render thread, where the game's
                // own network code runs.
                game.networkClient = game.connectNetwork("127.0.0.1", server.getPort());
                game.networkClient.setListener(new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        // The connect message goes out only after onConnected, so nothing is
                        // written before the socket is up.
                        game.networkClient.sendMessage(new cSocketMessage.ConnectMessageLibgdx());
                    }

                    @Override
                    public void onError() {
                    }
                });
                return null;
            });
            cSocketMessage.OnlinePlayersListMessageElite online = poll(game, cSocketMessage.OnlinePlayersListMessageElite.class);
            host.onRenderThread(() -> {
                ListGroup window = new ListGroup(game, Arrays.asList(online.players)) {
                    @Override
                    public void onDismiss() {
                    }
                };
                game.getCurrentStage().addActor(window);
                // the window's content group holds its lines
                for (Actor a : ((Group) window.getChildren().peek()).getChildren())
                    if (a instanceof ShadowLabel) HeadlessGame.click(game.getCurrentStage(), a);
                return null;
            });
            cSocketMessage.cPlayerAccountDataAdditionNew profile = poll(game, cSocketMessage.cPlayerAccountDataAdditionNew.class);
            // A timeout gives -1, so a missing reply fails as an id mismatch.
            assertEquals(online.players[0].databaseID, profile == null ? -1 : profile.id);
        } finally {
            // The finally block runs in this order whether the test passes or fails, closing the
            // server last, after its client is gone.
            if (game.networkClient != null) game.networkClient.disconnect();
            host.exit();
            server.close();
        }
    }

    static <T> T poll(CardGame game, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Messages of other types are dropped. The thread sleeps only when the queue is empty,
            // so a run of unrelated messages drains without delay. The helper gives null after 10
            // s.
            Object o = game.networkClient.pollMessage();
            if (type.isInstance(o)) return type.cast(o);
            if (o == null) Thread.sleep(20);
        }
        return null;
    }
}
