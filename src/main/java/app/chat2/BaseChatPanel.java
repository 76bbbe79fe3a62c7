/*
 * Builds a chat screen: a header bar with a close action, a message grid from ChatPanel, and, when
 * the pack is positive, a write button with smile and sticker buttons. Typed text goes through
 * sendMessage to the MessageFactory target, which must be set with setChatTarget before anything
 * is sent; sticker picks go to onStikerSelected. On wide screens the grid sits beside a 300-unit
 * side column holding the buttons. On narrow screens it stops above a bottom button row, and text
 * entry can use the platform's native input. updateLayout re-applies this split after a resize.
 */
package app.chat2;

import app.ui.TextSubmitListener;

import app.ui.button.IconTextButton;
import app.ui.button.SmallFlatButton;
import app.ui.dialog.HeaderBar;
import app.ui.theme.ThemeManager;

import app.cards.ShadowLabel;

import app.chat.ChatMessage;
import app.chat.ChatPanel;

import chat.MessageFactory;

import input.TextInputCallback;

import app.smiles.SmilePicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class BaseChatPanel extends Group implements Disposable {
    /**
     * Width of the side column used on wide screens; the write button is 80 percent of it.
     */
    private final float panelWidth;
    boolean fpsVisible = false;
    /**
     * When positive, the write, smile and sticker buttons are created. It is also sent as the
     * player field of sticker messages.
     */
    int pack;
    TextureRegion[] smileRegions;
    SmilePicker picker;
    MessageFactory target;
    IconTextButton penButton;
    private Group stickerGroup;
    private Group smileGroup;
    private ShadowLabel fpsLabel;
    /**
     * Unscaled write button height. Multiplied by the scale factor, it also sets how much bottom
     * space the grid leaves on narrow screens.
     */
    private float buttonHeight = 90f;
    final CardGame app;
    private final boolean withDiamond;
    HeaderBar toolbar;
    ChatPanel grid;

    public BaseChatPanel(CardGame app, int pack, String titleKey, String prefKey, boolean withDiamond) {
        this.app = app;
        this.withDiamond = withDiamond;

        // The toolbar is built first because the grid layout and the subclass trash button read
        // its divider and button positions.
        toolbar = new HeaderBar(app, app.localize(titleKey));
        toolbar.build(this::closePanel);
        addActor(toolbar);

        panelWidth = 300f;
        // Runs createPenButton before the grid exists, so overrides of createPenButton and
        // layoutButtons must not touch grid. In a subclass they also run before the subclass
        // constructor body.
        setPack(pack);

        // Sticker picks inside the grid are routed to onStikerSelected, which subclasses override
        // to change how the sticker is sent.
        grid = new ChatPanel(app, this.pack, prefKey) {
            @Override
            protected void onStickerPicked(byte pack, byte index) {
                onStikerSelected(pack, index);
            }
        };
        // Grid input is enabled only for panels built with the diamond flag.
        grid.setInputEnabled(withDiamond);

        // Regions must be loaded before initialize, which receives the array.
        loadSmileRegions();
        if (app.isWideScreen()) {
            // Wide screens start the grid at the side column's right edge and let it reach the
            // bottom. Narrow screens start it at x 0 and end it at computeBottomY to keep the
            // buttons clear.
            grid.initialize(panelWidth, toolbar.getDividerY(), 0f, smileRegions);
        } else {
            grid.initialize(0f, toolbar.getDividerY(), computeBottomY(), smileRegions);
        }

        grid.loadState();
        addActor(grid);

        if (fpsVisible) {
            buildFpsLabel();
        }
    }

    private void sendMessage(String text) {
        // Does nothing without a network client or for empty text. The target must already be set,
        // or the createMessage call fails on null.
        if (app.networkClient != null && !text.isEmpty()) {
            String message = text;
            if (text.startsWith("http://") || text.startsWith("https://")) {
                message = "[url=\"" + text + "\"]" + text + "[/url]";
            }
            target.createMessage(message).send();
        }
    }

    private void setPack(int pack) {
        this.pack = pack;
        // With a pack of 0 or less no buttons exist, and layoutButtons later returns without
        // moving anything.
        if (pack > 0) {
            createPenButton();
            layoutButtons();
        }
    }

    private void openInput() {
        // Native input is used only on narrow screens where it is supported and a write button
        // exists. The write button is hidden while the native field shows; otherwise it is made
        // visible again.
        if (penButton != null && app.nativeInput.isSupported() && !app.isWideScreen()) {
            app.nativeInput.show("", this, 120);
            app.nativeInput.setListener(new TextSubmitListener() {
                @Override
                public void onSubmit(String text) {
                    // Empty submissions are dropped here; sendMessage also checks for empty text.
                    if (!text.isEmpty()) {
                        sendMessage(text);
                    }
                }
            });
            penButton.setVisible(false);
        } else {
            if (penButton != null) {
                penButton.setVisible(true);
            }
        }
    }

    private void buildSmileButton() {
        smileGroup = new Group();
        smileGroup.setSize(70f, 70f);

        Image img = new Image(app.skin.getRegion("smileButton"));
        img.setSize(70f, 70f);
        img.addListener(new SmileClickListener(this));
        img.setColor(ThemeManager.backgroundColor);
        smileGroup.addActor(img);
        if (withDiamond) {
            Image diamond = new Image(app.globalSkin.getRegion("diamondIcon"));
            diamond.setSize(50.505f, 45.5f);
            // The badge overlaps the icon's top edge, and touch is disabled so clicks fall through
            // to the icon's listener.
            diamond.setPosition(img.getWidth() - 3f, img.getHeight() + 3f, Align.top);
            diamond.setTouchable(Touchable.disabled);
            smileGroup.addActor(diamond);
        }
        addActor(smileGroup);
    }

    private void buildStickerButton() {
        stickerGroup = new Group();
        stickerGroup.setSize(70f, 70f);

        Image img = new Image(app.skin.getRegion("stikerButton"));
        img.setSize(70f, 70f);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the grid's sticker picker with no preset value.
                sendStickerStr(true, null);
            }
        });
        img.setColor(ThemeManager.backgroundColor);
        stickerGroup.addActor(img);
        if (withDiamond) {
            Image diamond =
                    new Image(app.globalSkin.getRegion("diamondIcon"));
            diamond.setSize(50.505f, 45.5f);
            diamond.setPosition(img.getWidth(), img.getHeight() + 3f, Align.top);
            diamond.setTouchable(Touchable.disabled);
            stickerGroup.addActor(diamond);
        }
        addActor(stickerGroup);
    }

    private void loadSmileRegions() {
        // Each smile sheet supplies a 4 by 4 grid of 128-pixel cells from its top-left corner, so
        // the array holds 16 regions per sheet.
        smileRegions = new TextureRegion[app.settings.numSmiles * 16];
        int k = 0;
        // load smiles
        for (int n = 0; n < app.settings.numSmiles; n++) {
            String baseName = "universal/smiles" + (n + 1);
            String key = baseName + ".png";
            Texture tex = app.getTexture3(key);
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    TextureRegion sub = new TextureRegion(tex, c * 128, r * 128, 128, 128);
                    // Regions are stored row by row, so sheet n, row r, column c lands at n*16 +
                    // r*4 + c; the second sheet's row 1, column 2 is index 22.
                    smileRegions[k++] = sub;
                }
            }
        }
    }

    private void buildFpsLabel() {
        int fps = Gdx.graphics.getFramesPerSecond();
        fpsLabel = new ShadowLabel(app.boldFont, "" + fps);
        fpsLabel.setFontScale(1f);
        fpsLabel.setPosition(app.getViewWidth() - 50f, app.getViewHeight() - 10f, Align.topRight);
        fpsLabel.setColor(Color.YELLOW);
        addActor(fpsLabel);
    }

    private float computeBottomY() {
      // Space kept under the grid on narrow screens, e.g. inset 0 and scale 1 gives 0 + 90 + 20 =
      // 110.
      return app.getBottomInset() + buttonHeight * app.getScaleFactor() + 20f;
    }

    /**
     * Only saves the grid's state; the grid is not rebuilt.
     */
    public void reloadGrid() {
        grid.saveState();
    }


    public void setChatTarget(MessageFactory target) {
        this.target = target;
        grid.setChat(target);
    }

    public void setGridFlag(boolean flag) {
        grid.autoScroll = flag;
    }

    public void showStickerGroup() {
        if (stickerGroup != null) {
            stickerGroup.setVisible(true);
        }
    }

    public void sendStickerStr(boolean show, String value) {
        grid.showStickerPicker(show, value);
    }

    public void onWriteClick() {
        openInput();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The label exists only when buildFpsLabel ran, and then shows the current frame rate
        // every frame.
        if (fpsLabel != null) {
            int fps = Gdx.graphics.getFramesPerSecond();
            fpsLabel.setText(fps);
        }
    }

    void createPenButton() {
        penButton = new SmallFlatButton(app);
        penButton.setSize(panelWidth * 0.8f, buttonHeight);
        penButton.setOrigin(Align.center);
        // This button opens the prompt dialog from openTextInput, while the native field is opened
        // separately through onWriteClick.
        penButton.setClickAction(this::openTextInput);
        penButton.setIconByName("penIcon");
        penButton.getIconImage().setScale(0.601f, 0.6f);
        penButton.getIconImage().moveBy(-penButton.getWidth() * 0.05f, penButton.getHeight() * 0.05f);
        penButton.getIconImage().setColor(ThemeManager.backgroundColor);
        penButton.setLabelText(app.localize("writeStr"), 0.75f);
        penButton.setScale(app.getScaleFactor());
        addActor(penButton);
        // The sticker button is left out on WebGL, so stickerGroup stays null there; the smile
        // button is built on every platform.
        if (!app.isWebGl()) {
            buildStickerButton();
        }
        buildSmileButton();
    }

    @Override
    public void dispose() {
        if (grid != null) {
            grid.dispose();
        }
    }

    void receivePrivateMessage(cSocketMessage.PlayerSendPrivateMessage msg) {
        grid.updateMessage(msg.time, msg.receiveID);
    }

    void onStikerSelected(byte pack, byte index) {
        cSocketMessage.cShowStiker stiker = new cSocketMessage.cShowStiker();
        // The panel's pack value goes in the player field of the sticker message; nothing is sent
        // without a network client.
        stiker.nPlayer = this.pack;
        stiker.pack = pack;
        stiker.stiker = index;
        if (app.networkClient != null) {
            app.networkClient.sendMessage(stiker);
        }
    }

    void openTextInput() {
        // Cancelling the prompt does nothing; submitted text goes through sendMessage with its own
        // checks.
        app.showTextPromptWithTitle(null, "", 120, new TextInputCallback() {
            @Override
            public void onInput(String text) {
                sendMessage(text);
            }

            @Override
            public void cancel() {
            }
        });
    }

    protected void layoutButtons() {
        // Without a write button the smile and sticker groups are never built, so nothing is laid
        // out.
        if (penButton != null) {
            penButton.setScale(app.getScaleFactor());
            if (stickerGroup != null) {
                stickerGroup.setScale(app.getScaleFactor());
            }
            if (smileGroup != null) {
                smileGroup.setScale(app.getScaleFactor());
            }
            if (!app.isWideScreen()) {
                // The narrow layout centers the write button 80 units in from the right edge,
                // using its scaled size. For example, view width 1080, button width 240 and scale
                // 1 give a center x of 1080 - 80 - 120 = 880.
                Vector2 pos = new Vector2(app.getViewWidth() - 80f - penButton.getWidth() * 0.5f * penButton.getScaleX(),
                        app.getBottomInset() + penButton.getHeight() * 0.5f * penButton.getScaleY() - 20f);
                penButton.setPosition(pos.x, pos.y, Align.center);
                float x, y;
                if (stickerGroup != null) {
                    // Reads smileGroup's size, relying on createPenButton always building the
                    // smile group whenever it builds the sticker group.
                    x = penButton.getX() - penButton.getWidth()
                            - stickerGroup.getWidth() - smileGroup.getWidth() * 0.5f * smileGroup.getScaleX();
                    y = penButton.getY(Align.center) -
                            stickerGroup.getHeight() * 0.1f * stickerGroup.getScaleY();
                    stickerGroup.setPosition(x, y, Align.center);
                }
                if (smileGroup != null) {
                    x = penButton.getX() - penButton.getWidth() - smileGroup.getWidth() - smileGroup.getWidth() * 0.5f * smileGroup.getScaleX();
                    if (stickerGroup != null) {
                        // When a sticker button exists, the smile button moves further left past
                        // it plus an 80-unit gap, so the row reads smile, sticker, write from left
                        // to right.
                        x -= (80f + stickerGroup.getWidth() * stickerGroup.getScaleX());
                    }
                    y = penButton.getY(Align.center) -
                            smileGroup.getHeight() * 0.1f * smileGroup.getScaleY();
                    smileGroup.setPosition(x, y, Align.center);
                }
            } else {
                // The wide layout puts the write button at the bottom center of the side column,
                // with the sticker and smile buttons 20 units above its left and right corners.
                Vector2 pos = new Vector2(panelWidth * 0.5f, 10f);
                penButton.setPosition(pos.x, pos.y, Align.bottom);
                if (stickerGroup != null) {
                    stickerGroup.setPosition(penButton.getX(Align.left) + 25f,
                            penButton.getY(Align.top) + 20f, Align.bottomLeft);
                }
                if (smileGroup != null) {
                    smileGroup.setPosition(penButton.getX(Align.right) - 25f,
                            penButton.getY(Align.top) + 20f, Align.bottomRight);
                }
            }
        }
    }

    public boolean appendMessage(cSocketMessage.PlayerSendStrMessageNew msg) {
        if (grid != null) {
            // Returns the grid's answer, or false when no grid exists.
            return grid.onMessageReceived(msg);
        }
        return false;
    }

    public void clearMessages() {
        // Nothing is removed; the grid only scrolls to its read position.
        grid.scrollToReadPosition();
    }

    public void closePanel() {
        // Besides detaching the panel, this hides the native input and the banner so neither stays
        // on screen.
        remove();
        hideInput();
        app.hideBanner();
    }

    public ChatMessage getTopCell() {
        return grid.getLastMessage();
    }

    public ChatMessage getCell(int i) {
        return grid.getMessageAt(i);
    }

    public int getCellCount() {
        return grid.getMessageCount();
    }

    public int getRowCount() {
        // Returns the grid's unread count.
        return grid.getUnreadCount();
    }

    public boolean removeIfOnStage() {
        // Closes the panel only when it is on the app's current stage, and reports whether it did.
        if (getStage() == app.getCurrentStage()) {
            closePanel();
            return true;
        }
        return false;
    }

    public void hideStickerGroup() {
        if (stickerGroup != null) {
            stickerGroup.setVisible(false);
        }
    }

    public void hideWriteButton() {
        if (penButton != null) {
            penButton.setVisible(false);
        }
    }

    public boolean isAtEnd() {
        return grid.isAtBottom();
    }

    public boolean isNearBottom() {
        ChatMessage bubble = getTopCell();
        // True when the last message's bottom edge is in the lower half of the stage; false when
        // there are no messages.
        return bubble != null && bubble.getY(Align.bottom) < app.getCurrentStage().getHeight() * 0.5f;
    }

    void hideInput() {
        app.nativeInput.hide();
    }

    public void updateLayout() {
        toolbar.refreshLayout();

        // Wide screens never use the native field, so it is reset and hidden and the write button
        // is shown again. Narrow screens reopen native input only when the grid is on a stage.
        if (app.isWideScreen()) {
            app.nativeInput.reset();
            app.nativeInput.hide();
            grid.resize(panelWidth, toolbar.getDividerY(), 0f);
            if (penButton != null) {
                penButton.setVisible(true);
            }
        } else {
            grid.resize(0f, toolbar.getDividerY(), computeBottomY());
            if (grid.getStage() != null) {
                openInput();
            }
        }

        layoutButtons();
    }
}
