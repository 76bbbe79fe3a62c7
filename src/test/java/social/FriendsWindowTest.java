package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.cards.ShadowLabel;
import app.chat2.PrivateChatPanel;
import app.network.ConnectionListener;
import app.network.NetworkClient;
import app.profile.LinkWindow;
import app.room.RoomDialog;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;
import app.shop.NumberField;
import app.ui.button.FlatBlueButton;
import app.ui.button.IconTextButton;
import app.ui.dialog.TextInputPopup;

import badges.RoomPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.cardgames.BoardState;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import dialogs.ListItem;

import gameserver.GameServerStandIn;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

import ui.widgets.AccountCard;

/**
 * Program B's lobby against the game-server stand-in: Anna adds Boris to her friends, sends a
 * profile link from LinkWindow, and a tap on Boris's line in the friends window that opens puts the
 * link into their private chat. A private message from Boris lists him in Anna's messages window,
 * whose line opens their chat. Boris's room with a password asks Anna for it, and a wrong one
 * typed there is refused with the game's toast. An account card still takes a tap after an account
 * list relays it out at another height.
 */
public class FriendsWindowTest {
    GameServerStandIn server;
    HeadlessGame host;
    CardGame game;
    NetworkClient boris;
    int borisId;
    int annaId;

    /** Anna's desktop; a test may give her one whose picker hands on a picture. */
    DesktopLauncher desktop = new DesktopLauncher();

    /** The stand-in, Boris connected to it, and program B in its lobby as Anna. */
    void openLobby() throws Exception {
        server = new GameServerStandIn(0);
        server.start();
        host = new HeadlessGame(DesktopLauncher.createGame(desktop)).start();
        game = (CardGame) host.game;
        host.waitForScreen(MainMenuScreen.class);
        NetworkClient b = boris = game.connectNetwork("127.0.0.1", server.getPort());
        whenConnected(boris, () -> b.sendMessage(new cSocketMessage.cGetSelfAccountData()));
        borisId = poll(boris, cSocketMessage.cPlayerAccountDataAdditionNew.class).id;

        host.onRenderThread(() -> {
            game.settings.internetServerGame = true;
            game.networkClient = game.connectNetwork("127.0.0.1", server.getPort());
            // as InternetLobbyDialog opens the lobby once connected and logged in
            whenConnected(game.networkClient, () -> game.setScreen(new InternetScreen(game)));
            return null;
        });
        host.waitForScreen(InternetScreen.class);
        long end = System.currentTimeMillis() + 10000;
        while (host.onRenderThread(() -> game.settings.internetServerID) == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        annaId = game.settings.internetServerID;
    }

    @After
    public void close() {
        if (boris != null) boris.disconnect();
        if (game != null && game.networkClient != null) game.networkClient.disconnect();
        if (host != null) host.exit();
        if (server != null) server.close();
    }

    @Test
    public void aTappedFriendGetsTheProfileLinkWaitingToBeSent() throws Exception {
        openLobby();
        LinkWindow link = host.onRenderThread(() -> {
            // as Boris's profile's friend button does
            game.networkClient.sendMessage(new cSocketMessage.cAddToFriendList(borisId));
            LinkWindow w = new LinkWindow(game, 4242);
            game.getCurrentStage().addActor(w);
            return w;
        });
        // it scales in before it takes a tap
        Thread.sleep(1000);
        host.onRenderThread(() -> {
            HeadlessGame.click(game.getCurrentStage(), last(link, IconTextButton.class));
            return null;
        });
        long end = System.currentTimeMillis() + 10000;
        while (host.onRenderThread(() -> last(game.getCurrentStage().getRoot(), FriendsWindow.class)) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(1000);
        host.onRenderThread(() -> {
            Stage stage = game.getCurrentStage();
            HeadlessGame.click(stage, last(last(stage.getRoot(), FriendsWindow.class), ShadowLabel.class));
            return null;
        });

        cSocketMessage.PlayerSendPrivateMessageNew line = poll(boris, cSocketMessage.PlayerSendPrivateMessageNew.class);
        assertNotNull(line);
        assertEquals(annaId, line.autorID);
        assertEquals("[profile=\"4242\"]", line.message);
    }

    @Test
    public void aLineOfTheMessagesWindowOpensItsChat() throws Exception {
        openLobby();
        PrivateChatPanel chat = openChatFromBoris();
        assertNotNull("no chat opened", chat);
        assertEquals(borisId, chat.getReceiverId());
    }

    /** A picture picked with the chat's picture button reaches Boris as the Base64 text of the picture. */
    @Test
    public void aPhotoPickedInTheChatReachesBoris() throws Exception {
        byte[] photo = Files.readAllBytes(Paths.get("assets/whiteLight.png"));
        desktop = new DesktopLauncher() {
            /** The person picks a picture in the file chooser. */
            @Override
            public void pickPhoto(RewardCallback callback, int maxSize) {
                callback.onReward(photo);
            }
        };
        openLobby();
        PrivateChatPanel chat = openChatFromBoris();
        Field button = PrivateChatPanel.class.getDeclaredField("pictureButton");
        button.setAccessible(true);
        host.onRenderThread(() -> {
            HeadlessGame.click(game.getCurrentStage(), (Actor) button.get(chat));
            return null;
        });
        String sent = Base64.getEncoder().encodeToString(photo);
        cSocketMessage.PlayerSendPrivateMessageNew line;
        do line = poll(boris, cSocketMessage.PlayerSendPrivateMessageNew.class);
        while (line != null && !sent.equals(line.message));
        assertNotNull("the photo did not reach Boris", line);
        assertEquals(annaId, line.autorID);
    }

    /** Boris writes to Anna; she opens the line of her messages window, which opens their chat. */
    PrivateChatPanel openChatFromBoris() throws Exception {
        cSocketMessage.PlayerSendPrivateMessage hello = new cSocketMessage.PlayerSendPrivateMessage();
        hello.receiveID = annaId;
        hello.autorID = borisId;
        hello.autorName = "Boris";
        hello.message = "hello";
        hello.time = System.currentTimeMillis();
        boris.sendMessage(hello);
        // the messages button counts it unread
        long end = System.currentTimeMillis() + 10000;
        while (!"1".equals(host.onRenderThread(() -> String.valueOf(last(game.getCurrentStage().getRoot(), RoomPanel.class).getText()))) && System.currentTimeMillis() < end) Thread.sleep(20);
        host.onRenderThread(() -> {
            HeadlessGame.click(game.getCurrentStage(), last(game.getCurrentStage().getRoot(), RoomPanel.class));
            return null;
        });
        Thread.sleep(1000);
        return host.onRenderThread(() -> {
            Stage stage = game.getCurrentStage();
            HeadlessGame.click(stage, last(last(stage.getRoot(), ListItem.class), ShadowLabel.class));
            return last(stage.getRoot(), PrivateChatPanel.class);
        });
    }

    @Test
    public void aWrongRoomPasswordIsRefusedWithAToast() throws Exception {
        openLobby();
        // Boris's private room, as CreateRoomDialog sends it with a password set
        cSocketMessage.CreateNewGameMessageAddition create = new cSocketMessage.CreateNewGameMessageAddition();
        create.agreed = new FoolAgreed();
        create.privateGame = true;
        create.pass = "secret";
        boris.sendMessage(create);
        int roomId = poll(boris, cSocketMessage.ConnectToRoomOKMessage.class).id;
        // a tap on the room's row asks for its info, which opens the room dialog
        host.onRenderThread(() -> {
            game.networkClient.sendMessage(new cSocketMessage.cGetRoomInfo(roomId));
            return null;
        });
        long end = System.currentTimeMillis() + 10000;
        while (host.onRenderThread(() -> last(game.getCurrentStage().getRoot(), RoomDialog.class)) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(1000);
        TextInputPopup popup = host.onRenderThread(() -> {
            Stage stage = game.getCurrentStage();
            HeadlessGame.click(stage, last(last(stage.getRoot(), RoomDialog.class), FlatBlueButton.class));
            return last(stage.getRoot(), TextInputPopup.class);
        });
        assertNotNull("no password asked", popup);
        Field toasts = CardGame.class.getDeclaredField("toastQueue");
        toasts.setAccessible(true);
        Field text = BoardState.class.getDeclaredField("text");
        text.setAccessible(true);
        List<?> queue = (List<?>) toasts.get(game);
        Thread.sleep(1000);
        assertEquals("wrong", host.onRenderThread(() -> {
            // typed as the desktop's keyboard types it, into the field the popup focuses
            for (char c : "wrong".toCharArray()) game.getCurrentStage().keyTyped(c);
            HeadlessGame.click(game.getCurrentStage(), last(popup, IconTextButton.class));
            return last(popup, NumberField.class).getText();
        }));
        String denied = game.localize("accessDeniedAtr");
        end = System.currentTimeMillis() + 10000;
        boolean shown = false;
        while (!shown && System.currentTimeMillis() < end) {
            synchronized (queue) {
                for (Object t : queue) shown |= denied.equals(text.get(t));
            }
            Thread.sleep(5);
        }
        assertTrue("no refusal shown", shown);
        assertFalse(host.onRenderThread(() -> game.settings.lastRoomID == roomId));
    }

    @Test
    public void anAccountCardStillTakesATapAfterItsHeightChanges() throws Exception {
        openLobby();
        int[] selected = new int[1];
        host.onRenderThread(() -> {
            Stage stage = game.getCurrentStage();
            AccountCard card = new AccountCard(game, "Boris", borisId, 60) {
                @Override
                protected void onSelect() {
                    selected[0]++;
                }
            };
            stage.addActor(card);
            // as an account list relays its rows out on a zoom or a removal
            card.setCardHeight(100);
            card.layoutLabel();
            card.validate();
            HeadlessGame.click(stage, card);
            card.remove();
            return null;
        });
        assertEquals("the tap did not select the card", 1, selected[0]);
    }

    /** Connects the client; then runs whenConnected (the stand-in makes a guest of its first message). */
    static void whenConnected(NetworkClient c, Runnable whenConnected) {
        c.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                whenConnected.run();
            }

            @Override
            public void onError() {
            }
        });
    }

    /** The last actor of the type under group, searched depth first. */
    static <T> T last(Group group, Class<T> type) {
        T found = null;
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) found = type.cast(a);
            else if (a instanceof Group) {
                T inner = last((Group) a, type);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    static <T> T poll(NetworkClient client, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object o = client.pollMessage();
            if (type.isInstance(o)) return type.cast(o);
            if (o == null) Thread.sleep(20);
        }
        return null;
    }
}
