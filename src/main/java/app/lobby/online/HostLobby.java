/*
 * Hosts a local network game from the lobby: startNewGame builds the wait dialog, opens the game's
 * message queue over Wifi or Bluetooth and sets the hosting flag. While hosting, act calls
 * updateConnections on every frame. That method answers each joining player's version check,
 * records their name and updates the free-place text. When the queue is full, or the host presses
 * the early-start button, startWhenReady decides whether to offer 2x2 against the computer, and
 * startGame sends the start message and launches the game. The game's messageQueue is the shared
 * state, and the cancel button nulls it, while a queue that stops running ends hosting.
 */
package app.lobby.online;

import app.game.ui.GameMenu;
import app.ui.theme.ThemeManager;
import game.ui.LabelPanel;
import game.ui.LabelPanel2;
import app.network.MessageQueue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class HostLobby extends Group {
    private final CardGame game;

    private String ownAddress;
    private Color textColor = Color.WHITE;

    /**
     * Names indexed by seat: slot 0 is the host (the saved name or "Server"), a joining player
     * goes to its envelope id plus one, and unfilled slots hold a single space.
     */
    private String[] playerNames;
    private cSettings.GAME_TYPE gameType;
    private cSocketMessage.StartNewGameMessage startMessage;

    private LabelPanel2 waitDialog;
    private LabelPanel2 errorDialog;
    private boolean hosting;
    /**
     * Last queue cursor seen by updateConnections; the dialog text and buttons are rebuilt only
     * when the cursor differs from it.
     */
    private int lastPlaceCount;

    public HostLobby(CardGame game) {
        this.game = game;
    }

    private boolean matchesPlayerCount(cSettings.GAME_TYPE gameType) {
        // With no agreed rules there is no count to compare, so the 2x2 question is not asked.
        if(startMessage.agreed == null) return false;
        // The seat count is looked up by the enum's ordinal, so variantCounts must be in the same
        // order as GAME_TYPE.
        int playerCount = GameMenu.variantCounts[gameType.ordinal()];
        return startMessage.agreed.players == playerCount;
    }

    private void startGame(cSettings.GAME_TYPE gameType) {
        // After a cancel the queue is null, so nothing is sent and no game starts.
        if(game.messageQueue == null) return;
        if(game.settings.humansVSbots2x2){
            // Swaps seats 1 and 2, e.g. [host, A, " "] becomes [host, " ", A], and queues the
            // humans-versus-bots message ahead of the start message.
            String togo = playerNames[1];
            playerNames[1] = playerNames[2];
            playerNames[2] = togo;
            game.messageQueue.add(new cSocketMessage.g2x2HumanVSbot());
        }
        game.messageQueue.add(startMessage);
        game.startGame(gameType);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each call handles at most one incoming envelope, so guests are answered one per frame.
        if(hosting) updateConnections(delta);
    }

    void hostGame(int players) {
        // This device becomes the server, so any client connection is cleared, and settings are
        // reloaded before the host name is read.
        game.networkClient = null;
        game.settings.load();
        // The host takes one seat, so the queue is sized for the others, e.g. 4 seats give a queue
        // for 3.
        players--;
        playerNames = new String[]{(!game.settings.GetPlayersNames(0).isEmpty())? game.settings.GetPlayersNames(0):"Server"," "," "," "," "," "};

        if(game.settings.onlineWifi){
            ownAddress = getLocalAddress();
            // Without a local address no one can join over Wifi, so the wait dialog is dropped and
            // an error dialog is shown; hosting stays false.
            if(ownAddress==null || ownAddress.isEmpty()){
                waitDialog.remove();
                showConnectionError();
                errorDialog.show();
                return;
            }
            game.messageQueue = game.loadTextureSized(game.internetPort, players);
        }else {
            if(!game.platform.isNetworkAvailable()){
                game.showNetworkError();
                return;
            }
            game.messageQueue = game.getMessageQueue(players);
            if(game.messageQueue == null){
                game.showToast("Error creating blutooth server");
                return;
            }
        }
        updateWaitingText();
        // Removing and then adding puts the wait dialog last in this group, so it is drawn above
        // the other children.
        waitDialog.remove();
        addActor(waitDialog);
        waitDialog.show();
        // The queue is reset and started before hosting is set, so the first polled
        // updateConnections finds a running queue instead of ending the lobby.
        game.messageQueue.reset();
        game.messageQueue.start();
        hosting = true;
    }

    void updateWaitingText() {
        String[] strs = new String[]{"Ожидание игроков, мест: "+game.messageQueue.getMaxSize(), "Очікування гравців, мест: "+game.messageQueue.getMaxSize(),
                "Waiting for players, places: "+game.messageQueue.getMaxSize() };
        // settings.language indexes every localized array in this class: 0 Russian, 1 Ukrainian, 2
        // English.
        String str = strs[game.settings.language];
        if(game.settings.onlineWifi){
            String[] strs2 = new String[]{"Покажите этот адрес участникам игры:", "Покажіть цю адресу учасникам гри:", "Show this address to the game participants:"};
            String str2 = strs2[game.settings.language];
            // Over Wifi the dialog also shows the host address that guests need.
            waitDialog.setTexts(str, str2, ownAddress );
        }else waitDialog.setText(str);
    }

    void showConnectionError() {
        String[] titles = new String[]{"Ошибка", "Помилка", "Error"};
        String title = titles[game.settings.language];
        String[] texts = new String[]{"Не возможно определить IP", "Неможливо визначити IP", "Cannot determine IP"};
        String text = texts[game.settings.language];
        String[] subtexts = new String[]{"проверьте, включен ли Wifi", "перевірте, чи включений Wifi", "check if wifi is on"};
        String subtext = subtexts[game.settings.language];
        errorDialog = new LabelPanel2(game, title, Color.RED, 1.3f, 0, 0, text, textColor, 1f, 0, 0, subtext, Color.WHITE, 0.9f, 0, 0 );
        errorDialog.addLabelButton("OK");
        addActor(errorDialog);
    }

    void showWaitDialog() {
        String[] strs = new String[]{"убедитесь, что все подключены к одной точке доступа", "переконайтеся, що всі підключені до однієї точки доступу", "make sure everyone is connected to the same access point"};
        String str = strs[game.settings.language];
        // Any previous wait dialog is detached before a new one replaces the field.
        if(waitDialog!=null) waitDialog.remove();
        if(game.settings.onlineWifi){
            // The Wifi layout has three text slots, which updateWaitingText fills with the count,
            // the prompt and the address, plus a hint to share one access point.
            waitDialog = new LabelPanel2(game, "", ThemeManager.backgroundColor, 1.2f, 0, 0,  "", ThemeManager.backgroundColor, 0.9f,0, 5, "", Color.RED, 1.3f, 0, 15);
            waitDialog.addLabel(str, ThemeManager.backgroundColor, 0.85f, 0, 0 );

        }else waitDialog = new LabelPanel2(game, "", ThemeManager.backgroundColor);
        strs = new String[]{"Отмена", "Скасувати", "Cancel"};
        str = strs[game.settings.language];
        waitDialog.addListenedButton(str, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // If a guest is already queued, the dialog is rebuilt. In every case hosting
                // stops, pending requests are cancelled and the queue is dropped, so startGame
                // then does nothing.
                if(game.messageQueue!=null && game.messageQueue.getSize()>0)
                    showWaitDialog();

                hosting = false;
                game.cancelRequests();
                game.messageQueue = null;
            }
        }, 1.5f);
        addActor(waitDialog);
    }

    void askTwoVsComputer() {
        String[] strs = new String[]{"2x2 против компьютера?", "2x2 проти комп'ютера?", "2x2 against the computer?"};
        String str = strs[game.settings.language];
        LabelPanel2 panel = new LabelPanel2(game,str,textColor);
        panel.addButton(game.localize("yesStr"), new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.humansVSbots2x2 = true;
                // remove() here belongs to the enclosing HostLobby, so the whole lobby group
                // leaves its parent before the game starts.
                remove();
                startGame(gameType);
            }
        });
        panel.addButton(game.localize("noStr"), new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.humansVSbots2x2 = false;
                remove();
                startGame(gameType);
            }
        });
        addActor(panel);
    }

    void startWhenReady() {
        // The question is asked only when the agreed player count matches and exactly one guest is
        // queued. Otherwise the flag is cleared, so a true value left from an earlier game cannot
        // swap seats.
        if(matchesPlayerCount(gameType) && game.messageQueue.getSize()==1){
            askTwoVsComputer();
        } else{
            game.settings.humansVSbots2x2 = false;
            startGame(gameType);
        }
    }

    void updateConnections(float delta) {
        // A queue that is gone or stopped ends hosting and closes the wait dialog.
        if(game.messageQueue == null || !game.messageQueue.isRunning()){
            hosting = false;
            waitDialog.remove();
            game.cancelRequests();
            return;
        }
        // Hosting is cleared before the start, so the next frame does not poll the queue and start
        // again.
        if(game.messageQueue.isFull()) {
            hosting = false;
            startWhenReady();
            return;
        }

        MessageQueue.Envelope envelope = game.messageQueue.takeEnvelope();
        // Only exact cCheckConnectionLocalGame payloads are answered; the class check fails for
        // subclasses, so those envelopes are taken and ignored.
        if (envelope != null) {

            // a joining player must speak the same protocol version
            if (envelope.payload.getClass() == cSocketMessage.cCheckConnectionLocalGame.class) {
                cSocketMessage.cCheckConnectionLocalGame msg = (cSocketMessage.cCheckConnectionLocalGame) envelope.payload;
                if (msg.version != game.appVersion) {
                    // On a version mismatch that place is answered with a failure carrying the
                    // host's version, and no name is recorded.
                    game.messageQueue.insertAt(envelope.id, new cSocketMessage.cConnectionLocalFail(game.appVersion));
                } else {
                    game.messageQueue.insertAt(envelope.id, new cSocketMessage.cConnectionLocalOK());
                    // On a match the guest gets OK, the capacity is set from its id, and its name
                    // goes to seat id+1 because seat 0 is the host, e.g. id 0 fills
                    // playerNames[1].
                    game.messageQueue.setCapacity(envelope.id);
                    playerNames[envelope.id+1] = msg.name;
                }
            }
        }
        if (game.messageQueue.getCursor() != lastPlaceCount) {
            lastPlaceCount = game.messageQueue.getCursor();
            String[] strs = new String[]{"Ожидание игроков, мест: ", "Очікування гравців, мест: ",
                    "Waiting for players, places: "};
            String str = strs[game.settings.language];
            // Free places are the max size minus the cursor, e.g. max 3 and cursor 1 show 2.
            str += game.messageQueue.getMaxSize() - lastPlaceCount;
            waitDialog.setText(str);

            // At cursor 1 a button lets the host start before the queue is full: Klondike gets a
            // plain Start button, other games a wider With computer button.
            if(lastPlaceCount==1){
                String[] str2, str3;
                float buttonWidth, buttonHeight;
                if(gameType == cSettings.GAME_TYPE.KLONDIKE){
                    str2 = new String[]{"Старт!", "Старт!", "Start!"};
                    str = str2[game.settings.language];
                    buttonWidth =1.2f;
                    buttonHeight =1;
                }else{
                    str3  = new String[]{"С компьютером!", "З комп'ютером!", "With computer!"};
                    str = str3[game.settings.language];
                    buttonWidth =2f;
                    buttonHeight =0.8f;
                }
                waitDialog.addButtonAt(str, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        startWhenReady();
                    }
                }, buttonWidth, buttonHeight);
            }
            // When the cursor falls back to 0, the whole wait dialog is rebuilt, which drops the
            // early-start button.
            if(lastPlaceCount==0) {
                showWaitDialog();
                updateWaitingText();
                waitDialog.show();
            }
        }

    }

    public String getLocalAddress() {
        return game.getProfile().getText();
    }

    public void startNewGame(cSettings.GAME_TYPE gameType) {
        // The wait dialog must exist before hostGame runs, because hostGame removes and shows it.
        int players = game.settings.getNumPlayersInAgreed(gameType);

        showWaitDialog();
        hostGame(players);

        // These are set after hostGame returns and are read when a later frame or a button click
        // starts the game.
        this.gameType = gameType;
        startMessage = new cSocketMessage.StartNewGameMessage();
        startMessage.agreed = game.settings.getAgreed(gameType);
    }
}
