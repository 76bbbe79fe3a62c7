/*
 * Modal dialog that lets the player host or join a local match over Wifi or Bluetooth, depending
 * on game.settings.onlineWifi. Hosting sets onlineCreateGame and, when the checks pass, switches
 * to GameMenuScreen. Joining over Wifi asks for an address through ServerAddressDialog and
 * connects on port 9100. Joining over Bluetooth opens a connection and shows the device list. In
 * both join paths, onConnected sends a version-and-name check and sets connecting. From then on
 * act polls game.getPendingResult each frame: it starts the game, shows a connected or
 * version-mismatch panel, or reports a lost link.
 */
package app.lobby.online;

import input.TextInputCallback;
import app.screens.GameMenuScreen;
import app.ui.button.FlatBlueButton;
import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import game.ui.LabelPanel2;

import app.network.ConnectionListener;

public class ConnectionTypeDialog extends ModalDialog {

    /**
     * Single status panel on game.stage2. Each show method removes the previous panel before
     * creating a new one, so only the latest stays referenced here.
     */
    private LabelPanel2 messageBox;
    /**
     * Set once a connection's onConnected has sent the check message. act polls replies only while
     * this is true, and clears it on a version mismatch or a lost link.
     */
    private boolean connecting;

    public ConnectionTypeDialog(CardGame game) {
        super(game, true, true);

        // Size must be set before layout, which centres the dialog by its current width and
        // height.
        setSize(600, 480);
        layout();
        addCloseButton();

        setTitle(game.settings.onlineWifi ? "Wifi" : "Bluetooth");
        boolean wifi = game.settings.onlineWifi;
        setIcon(wifi ? "wifiFlatIcon" : "btFlatIcon", wifi ? 59.4f : 33.3f, 45);
        addButtons();
        addBackdropClickListener();
    }

    private void addButtons() {
        // Buttons span the dialog width less 100 on each side: 600 - 200 = 400. Create is anchored
        // 160 below the top (top 320, bottom 210), and join sits 30 below it (top 180, bottom 70).
        float btWidth = getWidth() - 200;
        FlatBlueButton createBt = new FlatBlueButton(game, game.localize("createStr"));
        createBt.setSize(btWidth, 110);
        createBt.setPosition(getWidth() * 0.5f, getHeight() - 160, Align.top);
        createBt.setClickAction(() -> createGame());
        addActor(createBt);

        FlatBlueButton joinBt = new FlatBlueButton(game, game.localize("connectStr"));
        joinBt.setSize(btWidth, 110);
        joinBt.setPosition(getWidth() * 0.5f, createBt.getY(Align.bottom) - 30, Align.top);
        joinBt.setClickAction(() -> joinGame());
        addActor(joinBt);
    }

    /**
     * Marks this device as joining rather than hosting. Wifi goes straight to the address prompt,
     * while Bluetooth first needs the network check.
     */
    private void joinGame() {
        game.settings.onlineCreateGame = false;

        if (game.settings.onlineWifi) {
            searchServers();
        } else { // bluetooth
            if (game.platform.isNetworkAvailable()) {
                connectLocal();
            } else {
                game.showNetworkError();
            }
        }
    }

    /**
     * The Wifi branch moves to GameMenuScreen without further checks. The Bluetooth branch removes
     * the dialog when not connected or when the network check fails.
     */
    private void createGame() {
        game.settings.onlineCreateGame = true;

        if (game.settings.onlineWifi) {
            game.setScreen(new GameMenuScreen(game));
        } else { // bluetooth
            if (game.isConnected()) {
                if (game.platform.isNetworkAvailable()) {
                    game.setScreen(new GameMenuScreen(game));
                } else {
                    game.showNetworkError();
                    remove();
                }
            } else {
                remove();
            }
        }
    }

    /**
     * A msg.version above game.appVersion means the peer is newer, so the local app is reported
     * outdated. An equal or lower version blames the server. Each text array has three entries
     * indexed by settings.language, so the language must be 0, 1 or 2.
     */
    void showVersionMismatch(cSocketMessage.cConnectionLocalFail msg) {
        String title = new String[]{" Версии не совместимы!", " Версії не сумісні!", " Versions are not compatible!"}[game.settings.language];
        String text = msg.version > game.appVersion ?
                new String[]{" Ваша версия устарела", " Ваша версія застаріла", " Your version is out of date"}[game.settings.language] :
                new String[]{" Версия сервера устарела", " Версія сервера застаріла", " Server version is out of date"}[game.settings.language];

        if (messageBox != null)
            messageBox.remove();

        messageBox = new LabelPanel2(game, title, text);
        messageBox.addButton("OK", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // OK only cancels pending requests. act clears connecting right after showing this
                // panel.
                game.cancelRequests();
            }
        });
        game.stage2.addActor(messageBox);
        messageBox.show();
    }

    /**
     * Shows a waiting panel whose single button cancels pending requests. connecting stays set, so
     * act keeps polling for the start message.
     */
    void showConnected(cSocketMessage.cConnectionLocalOK msg) {
        String title = new String[]{" Связь установлена.", " Зв'язок встановлена.", " Connection established."}[game.settings.language];
        if (messageBox != null)
            messageBox.remove();

        messageBox = new LabelPanel2(game, title);
        messageBox.addListenedButton(new String[]{"Отмена", "Скасувати", "Cancel"}[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.cancelRequests();
            }
        }, 1.5f);
        game.stage2.addActor(messageBox);
        messageBox.show();
    }

    /**
     * The entered text goes unchanged to connectToHost. cancel has no effect here, so the dialog
     * stays open.
     */
    void searchServers() {
        ServerAddressDialog dlg = new ServerAddressDialog(game, new TextInputCallback() {
            @Override
            public void onInput(String text) {
                game.showLocalizedToast(new String[]{"поиск...", "поиск...", "searching..."});
                game.updateBannerVisibility();
                connectToHost(text);
            }

            @Override
            public void cancel() {

            }
        });
        game.getCurrentStage().addActor(dlg);
    }

    /**
     * Opens the Bluetooth connection, then checks game.isConnected again. If it turned false, the
     * dialog removes itself and disconnects the new client. Otherwise the device list is shown so
     * a host can be picked.
     */
    void connectLocal() {
        if (game.isConnected()) {
            if (game.platform.isNetworkAvailable()) {
                game.networkClient = game.openConnection(new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        // Guards against the client being cleared before this callback fires.
                        if (game.networkClient == null)
                            return;

                        connecting = true;
                        // Sends the app version and the player name for the current language,
                        // falling back to the client's getName2 when that entry is empty. act
                        // handles the replies.
                        game.networkClient.sendMessage(new cSocketMessage.cCheckConnectionLocalGame(game.appVersion, game.settings.playerName[game.getLanguage()].isEmpty() ? game.networkClient.getName2() : game.settings.playerName[game.getLanguage()]));
                    }

                    @Override
                    public void onError() {
                    }
                });
                if (!game.isConnected()) {
                    remove();
                    game.networkClient.disconnect();
                } else {
                    game.networkClient.showDeviceList();
                }
            } else {
                if (game.isConnected()) {
                    game.showNetworkError();
                    remove();
                }
            }
        } else {
            remove();
        }
    }

    /**
     * The address goes into game.wifiIp and saveWifiIp, so the next ServerAddressDialog starts
     * with it. On error this dialog stays open after the toast.
     */
    void connectToHost(String host) {
        game.wifiIp = host;
        game.saveWifiIp(host);
        game.networkClient = game.connectNetwork(game.wifiIp, 9100);
        game.networkClient.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                if (game == null || game.networkClient == null)
                    return;
                game.networkClient.sendMessage(new cSocketMessage.cCheckConnectionLocalGame(game.appVersion, game.settings.playerName[game.getLanguage()].isEmpty() ? game.networkClient.getName2() : game.settings.playerName[game.getLanguage()]));
                connecting = true;
            }

            @Override
            public void onError() {
                game.cancelRequests();
                game.showLocalizedToast(new String[]{"Сервер не найден, проверьте WIFI подключение", "Сервер не найден, проверьте WIFI подключение", "Server not found, please check WIFI connection"});
            }
        });
    }

    /**
     * Reads at most one pending result per frame. StartNewGameMessage is handed to
     * startOnlineGame. Other types are matched by exact class, so subclasses match nothing. A
     * dropped link shows a toast, hides any status panel, clears connecting and cancels requests.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (connecting && game.networkClient != null) {
            if (game.networkClient.isConnected()) {
                Object msg = game.getPendingResult();
                if (msg != null) {
                    if (msg.getClass() == cSocketMessage.StartNewGameMessage.class) {
                        cSocketMessage.StartNewGameMessage startMsg = (cSocketMessage.StartNewGameMessage) msg;
                        game.startOnlineGame(startMsg);
                    } else {
                        // Flags a 2x2 humans-versus-bots match. connecting stays set, so polling
                        // continues.
                        if (msg.getClass() == cSocketMessage.g2x2HumanVSbot.class)
                            game.settings.humansVSbots2x2 = true;

                        if (msg.getClass() == cSocketMessage.cConnectionLocalOK.class)
                            showConnected((cSocketMessage.cConnectionLocalOK) msg);

                        if (msg.getClass() == cSocketMessage.cConnectionLocalFail.class) {
                            showVersionMismatch((cSocketMessage.cConnectionLocalFail) msg);
                            connecting = false;
                            game.cancelRequests();
                        }
                    }
                }
            } else {
                game.showLocalizedToast(new String[]{"Связь с сервером потеряна.", "Зв'язок з сервером втрачено.", "Connection lost."});
                if (messageBox != null) {
                    messageBox.hide();
                    messageBox.remove();
                }
                connecting = false;
                game.cancelRequests();
                return;
            }
        }
    }

    @Override
    public void layout() {
        // Centres the dialog in the view. The constructor calls this after setSize.
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
