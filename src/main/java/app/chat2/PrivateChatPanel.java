/*
 * Extends the chat screen for one-to-one chat with a given receiver. It adds a trash button that
 * clears and reloads history, adds link and picture buttons beside the write button, and routes
 * stickers and photos to that receiver. handleIncomingMessage turns incoming private messages into
 * grid entries, storing attached images as local files and replacing the text with a file
 * reference. Subclasses supply loadHistory, which clearChat calls after wiping the grid.
 */
package app.chat2;

import app.ui.button.IconTextButton;
import app.ui.dialog.ConfirmPopup;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class PrivateChatPanel extends BaseChatPanel {
    private final int receiverId;
    private final String title;
    private IconTextButton trashButton;
    private IconTextButton urlButton;
    private IconTextButton pictureButton;


    public PrivateChatPanel(CardGame app, int pack, String titleKey, int receiverId) {
        // Grid state is stored per receiver and pack, e.g. receiver 42 with pack 3 uses
        // ChatPref42_3. The diamond flag is off, so grid input is disabled. The createPenButton
        // and layoutButtons overrides run inside this super call, before receiverId and title are
        // assigned.
        super(app, pack, titleKey, "ChatPref" + receiverId + "_" + pack, false);
        buildTrashButton();
        this.title = titleKey;
        this.receiverId = receiverId;
    }

    /**
     * Copies time, author name, author id and text into the public message type so the shared
     * append path can show it.
     */
    private void toStrMessage(cSocketMessage.PlayerSendPrivateMessage msg) {
        cSocketMessage.PlayerSendStrMessageNew message = new cSocketMessage.PlayerSendStrMessageNew();
        message.time = msg.time;
        message.name = msg.autorName;
        message.playerID = msg.autorID;
        message.message = msg.message;
        appendMessage(message);
    }

    private void buildPictureButton() {
        pictureButton = new IconTextButton(app, app.skin.getRegion("pictureButton"));
        pictureButton.setSize(91.7f, 70f);
        // Placed above the link button, so buildUrlButton must run first.
        pictureButton.setPosition(urlButton.getX(), urlButton.getY(Align.top) + 40f, Align.bottomLeft);
        pictureButton.setClickAction(() -> {
            try {
                // Exceptions thrown while starting the picker are logged, not passed on.
                app.pickPhoto(new PhotoCallback(this), 1024);
            } catch (Exception e) {
                app.logError(e);
            }
        });
        pictureButton.setColor(ThemeManager.backgroundColor);
        addActor(pictureButton);
    }

    private void buildUrlButton() {
        urlButton = new IconTextButton(app, app.skin.getRegion("URL"));
        urlButton.setSize(96.8f, 40f);
        urlButton.setPosition(penButton.getX(Align.left) + 15f,
                penButton.getY(Align.top) + 40f + 60f, Align.bottomLeft);
        urlButton.setClickAction(this::openUrlDialog);
        urlButton.setColor(ThemeManager.backgroundColor);
        addActor(urlButton);
    }

    private void buildTrashButton() {
        trashButton = new IconTextButton(app, app.skin.getPatch("rectLightBlue9"));
        trashButton.setClickAction(() -> {
            ConfirmPopup confirmPopup = new ConfirmPopup(app);
            // The chat is cleared only after the player confirms.
            confirmPopup.showConfirm(app.localize("removeChatQsStr"), 0.8f, this::clearChat);
            addActor(confirmPopup);
        });

        trashButton.setSize(80f, 80f);
        trashButton.setOrigin(Align.right);
        trashButton.setPosition(app.getViewWidth() - 40f, toolbar.getButtonY(), Align.right);
        trashButton.setScale(app.getScaleFactor());
        trashButton.setIconByNameAt("trashSmallIcon", true);
        addActor(trashButton);
    }

    /**
     * Wraps sendPhoto so exceptions raised from the photo callback are logged instead of passed
     * on.
     */
    final void sendPhotoSafely(byte[] buffer) {
        try {
            sendPhoto(buffer);
        } catch (Exception e) {
            app.logError(e);
        }
    }

    private static boolean isPlainFileName(String name) {
        // Rejects empty names, dot entries and anything containing a slash, backslash or colon,
        // e.g. "a/b.png" fails and "b.png" passes.
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
    }

    private void clearIfEmpty() {
        // Reloads history once the grid holds no messages.
        if (getCellCount() == 0) {
            clearChat();
        }
    }

    private void openUrlDialog() {
        LinkDialog urlDialog = new LinkDialog(app, target);
        urlDialog.buildOptions();
        addActor(urlDialog);
    }

    void sendPhoto(byte[] buffer) {
        // A null buffer or a missing network client sends nothing. The time stamp is the local
        // clock in milliseconds.
        if (buffer == null || app.networkClient == null) {
            return;
        }

        cSocketMessage.PlayerSendPrivatePhotoMessage msgPhoto = new cSocketMessage.PlayerSendPrivatePhotoMessage();
        msgPhoto.time = System.currentTimeMillis();
        msgPhoto.receiveID = receiverId;
        msgPhoto.autorName = app.settings.internetServerName;
        msgPhoto.buffer = buffer;
        if (app.networkClient != null) {
            app.networkClient.sendMessage(msgPhoto);
        }
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getTitle() {
        return title;
    }

    public void handleIncomingMessage(cSocketMessage.PlayerSendPrivateMessage msg, int type, int pack, int index) {
        // Messages are handled only in internet server games, and are dropped when the panel's
        // pack is negative.
        if (app.settings.internetServerGame) {
            if (this.pack < 0) {
                return;
            }
            String fileName = null;
            int state;
            // set when the attached file cannot be stored on this platform
            boolean skip = false;
            // long messages carry a base64-encoded image
            if (msg.message.length() > 250) {
                if (!app.isWebGl()) {
                    if (type == 1) {
                        // A sticker file is keyed by pack and index and written only when not yet
                        // cached. Any other type writes a new image named by message time, e.g.
                        // image_1000.png for time 1000.
                        fileName = "stiker_" + pack + "_" + index + ".png";
                        if (!app.isWebGl()) {
                            FileHandle file = Gdx.files.local(fileName);
                            state = !file.exists() ? 1 : 0;
                        } else {
                            state = 1;
                        }
                    } else {
                        fileName = "image_" + msg.time + ".png";
                        state = 1;
                    }
                    if (state == 1) {
                        if (!app.isWebGl()) {
                            // The whole message is decoded as base64 and written over any existing
                            // file with that name.
                            byte[] buffer = Base64Coder.decode(msg.message);
                            FileHandle file = Gdx.files.local(fileName);
                            file.writeBytes(buffer, false);
                        }
                    }
                    if (!app.isWebGl()) {
                        // The grid later sees the @file# reference instead of the encoded data.
                        msg.message = "@file#" + fileName;
                    }
                } else {
                    // On WebGL the attached file is not stored, so the message is not shown.
                    skip = true;
                }
            } else if (msg.message.startsWith("||%||")) {
                if (!app.isWebGl()) {
                    // The file name is everything after the first underscore, e.g.
                    // ||%||x_stiker_1_2.png gives stiker_1_2.png. Names that fail isPlainFileName
                    // are not shown.
                    int i1 = msg.message.indexOf("_");
                    fileName = msg.message.substring(i1 + 1);
                    if (isPlainFileName(fileName)) {
                        msg.message = "@file#" + fileName;
                    } else {
                        skip = true;
                    }
                } else {
                    skip = true;
                }
            } else if (msg.message.startsWith("@$$@")) {
                return;
            }

            // Empty messages are not shown. Instead they update an existing entry by time and
            // receiver id, and an emptied chat is then cleared and reloaded.
            if (!msg.message.isEmpty()) {
                if (!skip) {
                    toStrMessage(msg);
                }
            } else {
                receivePrivateMessage(msg);
                clearIfEmpty();
            }
        }
    }

    public abstract void loadHistory();

    public void clearChat() {
        // Wipes the grid first so loadHistory fills an empty one.
        grid.clearHistory();
        loadHistory();
    }

    @Override
    void createPenButton() {
        super.createPenButton();
        // The link button is built before the picture button because the picture button is
        // positioned from it; WebGL gets no picture button.
        buildUrlButton();
        if (!app.isWebGl()) {
            buildPictureButton();
        }
    }

    @Override
    void onStikerSelected(byte pack, byte index) {
        // The missing flag tells the receiver whether this device lacks the sticker file; on WebGL
        // nothing is sent.
        String fileName = "stiker_" + pack + "_" + index + ".png";
        if (!app.isWebGl()) {
            FileHandle file = Gdx.files.local(fileName);
            boolean missing = !file.exists();
            if (app.networkClient != null) {
                app.networkClient.sendMessage(new cSocketMessage.SendStikerMessageNew(receiverId, pack, index, missing));
            }
        }
    }

    @Override
    protected void layoutButtons() {
        super.layoutButtons();

        if (penButton != null) {
            if (pictureButton != null) {
                pictureButton.setScale(app.getScaleFactor());
            }
            if (urlButton != null) {
                urlButton.setScale(app.getScaleFactor());
            }
            if (!app.isWideScreen()) {
                // The narrow layout puts the picture button 40 units from the left and the link
                // button after its scaled width plus 80. For example, width 91.7 at scale 1 puts
                // the link button at 171.7; without a picture button it sits at 80.
                float x = 40f;
                if (pictureButton != null) {
                    pictureButton.setPosition(x, penButton.getY(), Align.bottomLeft);
                    x = pictureButton.getWidth() * pictureButton.getScaleX() + 40f;
                }
                if (urlButton != null) {
                    urlButton.setPosition(x + 40f, penButton.getY(), Align.bottomLeft);
                }
            } else {
                if (urlButton != null) {
                    urlButton.setPosition(penButton.getX(Align.left)
                            + 15f, penButton.getY(Align.top) + urlButton.getHeight() + 60f, Align.bottomLeft);
                }
                if (pictureButton != null) {
                    // Reads urlButton, which exists whenever pictureButton does because
                    // createPenButton builds it first.
                    pictureButton.setPosition(penButton.getX(Align.left)
                            + 10f, urlButton.getY(Align.top) + 40f, Align.bottomLeft);
                }
            }
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // The trash button sits outside the shared layout, so it is rescaled and pinned to the
        // toolbar's button row here.
        trashButton.setScale(app.getScaleFactor());
        trashButton.setPosition(app.getViewWidth() - 40f, toolbar.getButtonY(), Align.right);
    }
}
