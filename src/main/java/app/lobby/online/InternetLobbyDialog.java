/*
 * Modal lobby for internet play. It offers a plain connect, an account sign-in and a remember-me
 * toggle. When a token is stored, it retries that login while hidden. Every login path goes
 * through sendMessageToServer, which opens a fresh connection to serverHost on port 9100 and sends
 * once connected. act then polls handleServerReply each frame until a login or registration reply
 * sets loggedIn, and switches to InternetScreen. An unregistered account or a taken name leads to
 * registration under a random name.
 */
package app.lobby.online;

import app.cards.ShadowLabel;
import app.screens.InternetScreen;
import app.shop.ToggleButton;
import app.ui.button.FlatBlueButton;
import app.ui.dialog.MenuButton;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.PlatformBridge;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.network.ConnectionListener;

public class InternetLobbyDialog extends ModalDialog {

    /**
     * Static, so a host taken from game.serverIP persists for later dialogs. resetServerSettings
     * replaces it only when serverIP has more than 5 characters.
     */
    public static String serverHost = "203.0.113.10";

    private ToggleButton rememberToggle;
    /**
     * awaitingReply makes act poll the client, and loggedIn makes act switch screens. needsNewName
     * is set when a name is taken and cleared by each login path.
     */
    private boolean awaitingReply, loggedIn, needsNewName;
    /**
     * email holds the id of the last login attempt. registerName sends nothing while it is null.
     * pendingServerName is the full name last sent for registration.
     */
    private String email, pendingServerName = "";

    public InternetLobbyDialog(CardGame game) {
        super(game, true, true);

        setSize(600, 480);
        layout();
        addCloseButton();

        setTitle(game.localize("internetStr"));
        setIcon("internetFlatIcon", 45, 45);
        addMenuButtons();

        // Runs before the token check below because it may replace serverHost, which
        // sendMessageToServer connects to.
        resetServerSettings();
        game.settings.onlineWifi = false;
        game.settings.onlineCreateGame = false;

        // A non-zero token with a non-empty login id retries the saved login. The dialog is hidden
        // while act keeps polling for the reply.
        if (game.loginToken != 0 && game.loginId != null && !game.loginId.isEmpty()) {
            cSocketMessage.LoginWithTokenMessage msg = new cSocketMessage.LoginWithTokenMessage();
            msg.mail = game.loginId;
            msg.token = game.loginToken;
            sendMessageToServer(msg);
            setVisible(false);
        }

        addBackdropClickListener();
    }

    private void addMenuButtons() {
        // The free-game button's top sits 120 below the top (480 - 120 = 360). At 115 high its
        // bottom is at 245, and the controls below are placed from that edge.
        float btWidth = getWidth() - 200;
        FlatBlueButton googleBt = new FlatBlueButton(game, game.localize("freeGameStr"));
        googleBt.setSize(btWidth, 115);
        googleBt.setPosition(getWidth() * 0.5f, getHeight() - 120, Align.top);
        googleBt.setClickAction(() -> connectToInternet());
        addActor(googleBt);

        if (game.isWebGl()) {
            addEnterButton(googleBt);
        } else {
            addGoogleButton(btWidth, 115, googleBt);
        }

        // Starts on only when a saved login exists. handleServerReply treats index 1 as on when
        // deciding whether to keep the new token.
        boolean isToggleOn = game.loginToken != 0 && game.loginId != null && !game.loginId.isEmpty();
        rememberToggle = new ToggleButton(game, isToggleOn);
        rememberToggle.setSize(60, 60);
        rememberToggle.setPosition(40, 55, Align.bottomLeft);
        addActor(rememberToggle);

        ShadowLabel saveLabel = new ShadowLabel(game.boldFont, game.localize("saveAccountStr"));
        saveLabel.setFontScale(0.7f);
        saveLabel.setPosition(rememberToggle.getX(Align.right) + 20, rememberToggle.getY(Align.center) + rememberToggle.getHeight() * 0.05f, Align.left);
        saveLabel.setColor(ThemeManager.backgroundColor);
        addActor(saveLabel);

        // Outside WebGL, a 60x60 square in the bottom-right corner opens an external page through
        // Gdx.net.openURI. The icon centred on it is not touchable, so clicks reach the square.
        if (!game.isWebGl()) {
            NinePatch rect9 = game.skin.getPatch("darkRect9");
            Actor siteBtp = new Image(rect9);
            siteBtp.setSize(60, 60);
            siteBtp.setPosition(getWidth() - 40, 55, Align.bottomRight);
            siteBtp.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("https://games.example/card-game.html");
                }
            });
            addActor(siteBtp);

            TextureRegion c = game.skin.getRegion("attention");
            Actor center = new Image(c);
            center.setSize(12.150001f, 45);
            center.setPosition(siteBtp.getX(Align.center), siteBtp.getY(Align.center), Align.center);
            center.setTouchable(Touchable.disabled);
            addActor(center);
        }
    }

    /**
     * Clears earlier internet session state: offline flag, server id 0, smile and sticker sets
     * reloaded for id 0, and the card hint copied from settings.
     */
    private void resetServerSettings() {
        game.networkOnline = false;
        game.settings.internetServerID = 0;
        game.loadBestSmiles(0);
        game.loadBestStickers(0);
        CardGame.cardHintVisible = game.settings.visualCardHint;

        if (game.serverIP.length() > 5)
            serverHost = game.serverIP;
    }

    /**
     * Connects without sending a login message. loggedIn is set as soon as the socket opens, so
     * act moves to InternetScreen with internetServerGame left false.
     */
    private void connectToInternet() {
        game.settings.internetServerGame = false;
        game.cancelRequests();
        game.networkClient = game.connectNetwork(serverHost, 9100);
        game.networkClient.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                game.settings.internetGame = true;
                loggedIn = true;
            }

            @Override
            public void onError() {
                game.cancelRequests();
                game.showLocalizedToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                showServerError();
            }
        });
    }

    /**
     * On WebGL this goes through startAccountLogin. Elsewhere the platform callback supplies
     * ShareInfo, whose title, text and link carry the user id, token and app id. A null result
     * aborts without any message.
     */
    private void loginWithGoogle() {
        if (game.isWebGl()) {
            startAccountLogin();
        } else {
            game.showDoneCallback(new PlatformBridge.DoneCallback() {
                @Override
                public void onDone() {
                    PlatformBridge.ShareInfo result = game.getShareInfo();
                    if (result == null)
                        return;
                    cSocketMessage.EnterToServerGoogleMessage msg = new cSocketMessage.EnterToServerGoogleMessage();
                    msg.userID = result.title;
                    msg.token = result.text;
                    msg.appID = result.link;
                    // The id is stored as loginId and in settings before sending, so a remembered
                    // token can later be paired with it in the constructor.
                    email = result.title;
                    game.loginId = email;
                    game.settings.AddLoginAccont(email);
                    needsNewName = false;
                    game.setStatusText(result.title);
                    sendMessageToServer(msg);
                }
            });
        }
    }

    private void showServerError() {
        if (game.getCurrentStage() != null) {
            ServerNotFoundDialog dlg = new ServerNotFoundDialog(game);
            game.getCurrentStage().addActor(dlg);
        }
    }

    private void addEnterButton(FlatBlueButton googleBt) {
        FlatBlueButton enterBt = new FlatBlueButton(game, game.localize("enterStr"));
        enterBt.setSize(googleBt.getWidth(), googleBt.getHeight());
        enterBt.setPosition(getWidth() * 0.5f, googleBt.getY(Align.bottom) - 15, Align.top);
        enterBt.setClickAction(() -> loginWithGoogle());
        addActor(enterBt);
    }

    /**
     * An Image with no drawable, 75% of the button width, sits directly under the free-game button
     * as an extra hit area. The icon button (0.97 * 115 = 111.55 wide) is placed 15 lower. Both
     * call loginWithGoogle.
     */
    private void addGoogleButton(float btWidth, float btHeight, FlatBlueButton googleBt) {
        Actor clickBt = new Image();
        clickBt.setSize(btWidth * 0.75f, btHeight);
        clickBt.setPosition(getWidth() * 0.5f, googleBt.getY(Align.bottom), Align.top);
        clickBt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                loginWithGoogle();
            }
        });
        addActor(clickBt);

        MenuButton googleLoginBt = new MenuButton(game, game.skin.getPatch("googleIcon"));
        float btSize = 0.97f * btHeight;
        googleLoginBt.setSize(btSize, btHeight);
        googleLoginBt.setPosition(getWidth() * 0.5f, googleBt.getY(Align.bottom) - 15, Align.top);
        googleLoginBt.setClickHandler(new MenuButton.ClickHandler() {
            @Override
            public void handle() {
                loginWithGoogle();
            }
        });
        addActor(googleLoginBt);
    }

    /**
     * Logs in with the device identifier as the user id, using fixed token and app id strings.
     */
    private void loginWithAccount() {
        cSocketMessage.EnterToServerFacebookMessage msg = new cSocketMessage.EnterToServerFacebookMessage();
        String id = game.getDeviceIdentifier();
        msg.userID = id;
        email = id;
        msg.token = "yandex";
        msg.appID = "cardGames";
        game.loginId = email;
        game.settings.AddLoginAccont(email);
        needsNewName = false;
        game.setStatusText(msg.userID);
        sendMessageToServer(msg);
    }

    /**
     * Sends nothing until a login attempt has set email, and only when a client exists. It reuses
     * that client rather than reconnecting. Settings keep the full name. The message replaces '|'
     * with '@', drops '-', and keeps at most 10 characters, so "ab-c|d" becomes "abc@d".
     */
    private void registerName(String name) {
        if (email != null) {
            cSocketMessage.RegisterToServerMessage msg = new cSocketMessage.RegisterToServerMessage();
            msg.email = email;
            game.settings.internetServerName = name;
            String cleanName = name.replace("|", "@").replace("-", "");
            msg.name = cleanName;
            msg.name = cleanName.substring(0, Math.min(cleanName.length(), 10));
            msg.gold = 0;

            if (game.networkClient != null) {
                pendingServerName = name;
                game.networkClient.sendMessage(msg);
                awaitingReply = true;
            }
        }
    }

    private void showAccountDialog() {
        // getStage() is non-null only once this dialog is on a stage, which holds when called from
        // its buttons.
        getStage().addActor(game.createLoginDialog(() -> loginWithAccount()));
    }

    private void startAccountLogin() {
        // The extra login dialog appears only when purchaseManager reports not installed and the
        // game is not locked. Otherwise login goes ahead directly.
        if (!game.purchaseManager.installed() && !game.isLocked()) {
            showAccountDialog();
        } else {
            loginWithAccount();
        }
    }

    /**
     * Returns true whenever a result was taken, whatever its type. Returns false when nothing was
     * pending or reading threw; a throw also stops polling by clearing awaitingReply. Types are
     * matched by exact class, and unlisted ones are ignored here.
     */
    boolean handleServerReply() {
        Object msg = null;
        try {
            if (game.networkClient != null)
                msg = game.getPendingResult();
        } catch (Exception e) {
            awaitingReply = false;
            return false;
        }

        if (msg != null) {
            // login
            if (msg.getClass() == cSocketMessage.EnterToServerOKMessage.class) {
                cSocketMessage.EnterToServerOKMessage loginMsg = (cSocketMessage.EnterToServerOKMessage) msg;
                game.settings.internetServerName = loginMsg.name;
                game.settings.internetServerGame = true;
                game.settings.internetGame = true;
                loggedIn = true;

                // The token comes from the reply's diamond field only when remember is on.
                // Otherwise any stored token is cleared, so the constructor will not retry it.
                if (rememberToggle.getIndex() == 1) {
                    game.setLoginToken(loginMsg.diamond);
                } else {
                    game.setLoginToken(0);
                }
            } else {
                // account is not registered yet
                if (msg.getClass() == cSocketMessage.EnterToServerFailEmailMessage.class) {
                    // With a stored token, an unknown mail only clears the token. Without one, a
                    // random name is registered (registerName waits for its reply again). nextInt
                    // may be negative: "p-1234567890" loses its "-" and is cut to "p123456789".
                    awaitingReply = false;
                    if (game.loginToken != 0)
                        game.setLoginToken(0);
                    else
                        registerName("p" + game.assets2.random.nextInt());
                } else {
                    // The registration reply from registerName completes login. internetServerName
                    // was already set when the name was sent.
                    if (msg.getClass() == cSocketMessage.RegisterOKMessage.class) {
                        game.settings.internetServerGame = true;
                        game.settings.internetGame = true;
                        loggedIn = true;
                    } else {
                        // name already exists
                        if (msg.getClass() == cSocketMessage.NameNotFreeMessage.class) {
                            // A taken name retries with a new random name. registerName sets
                            // awaitingReply again only if a client exists.
                            awaitingReply = false;
                            needsNewName = true;
                            registerName("p" + game.assets2.random.nextInt());
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Records msg as the last server message, cancels current requests and opens a fresh
     * connection on every call. awaitingReply is set only after connecting, so act does not report
     * a lost link while the socket is still opening. On error a toast and ServerNotFoundDialog
     * appear.
     */
    void sendMessageToServer(Object msg) {
        game.settings.lastConnectToServerMessage = msg;
        game.cancelRequests();
        game.networkClient = game.connectNetwork(serverHost, 9100);
        game.networkClient.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                awaitingReply = true;
                if (game != null && game.networkClient != null && msg != null)
                    game.networkClient.sendMessage(msg);
            }

            @Override
            public void onError() {
                game.cancelRequests();
                game.showLocalizedToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                showServerError();
            }
        });
    }

    /**
     * Once loggedIn is set, this frame switches to InternetScreen. Otherwise, while a reply is
     * awaited, a live client is polled. A missing or closed client clears the wait, shows a toast
     * and cancels requests.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (loggedIn) {
            game.setScreen(new InternetScreen(game));
        } else {
            if (awaitingReply) {
                if (game.networkClient != null && game.networkClient.isConnected()) {
                    handleServerReply();
                } else {
                    awaitingReply = false;
                    game.showLocalizedToast(new String[]{"Связь с сервером потеряна.", "Зв'язок з сервером втрачено.", "Connection lost."});
                    game.cancelRequests();
                }
            }
        }
    }

    @Override
    protected void layout() {
        // Centred 50 below the view centre.
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() - 50, Align.center);
    }
}
