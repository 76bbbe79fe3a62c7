/*
 * Builds one account row as a scene2d table whose single Stack layers a clickable background, a
 * rounded avatar, a frame over it and a shadowed title. The avatar comes from a locally loaded
 * texture when one exists; otherwise the server is asked for it and a skin placeholder is shown
 * until setAvatarTexture delivers the real one. Clicking the card runs the subclass's onSelect,
 * while clicking the frame of a non-negative account requests account data and shows the info
 * panel instead. The card owns only the avatar texture it was handed, which dispose releases.
 */
package ui.widgets;

import app.cards.RoundedImage;
import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class AccountCard extends Table implements Disposable {
    protected final CardGame context;
    protected Stack contentStack = new Stack();
    protected final int accountId;
    protected Image background;
    /**
     * Set by the frame's click listener, which sits on a descendant and so runs first while the
     * event bubbles; the card's own listener then skips onSelect once and clears the flag.
     */
    protected boolean busy;
    private RoundedImage avatarImage;
    private ShadowLabel titleLabel;
    private Image avatarFrame;
    private float avatarSize = 90;
    private Texture avatarTexture;
    private Table avatarTable;
    private Table frameTable;
    private Table labelTable;
    /**
     * True when the row is taller than 70; it moves the label past the avatar, so height 100 gives
     * label padding 90 + 20 + 20 = 130, while height 55 gives 20.
     */
    private boolean wideLayout;

    public AccountCard(CardGame context, String title, int accountId, float height) {
        this(context, title, Color.WHITE, accountId, height);
    }

    public AccountCard(CardGame context, String title, Color color, int accountId, float height) {
        this.context = context;
        this.accountId = accountId;
        wideLayout = height > 70;
        // Order matters: the background must enter the stack first to sit at the bottom, and the
        // frame must exist before loadAvatar, because layoutAvatar reads its visibility.
        buildBackground();
        createFrame();
        loadAvatar();
        buildLabel(title, color);
        add(contentStack)
                .padLeft(20)
                .left()
                .growX()
                .expandX()
                .expandY()
                .height(height);
    }

    private void loadAvatar() {
        // When no local texture is found, the server is asked for the avatar and the placeholder
        // stays until setAvatarTexture is called with the reply.
        Texture texture = context.loadTexture2(accountId + ".png");
        if (texture != null)
            setAvatarTexture(texture);
        else {
            context.networkClient.sendMessage(new cSocketMessage.cGetAvatar(accountId));
            setAvatarRegion(context.skin.getRegion("defaultAvatar"));
        }
    }

    private void setAvatarRegion(TextureRegion R) {
        // A skin region is not owned by the card, so any previously owned texture is released
        // before the placeholder replaces the avatar image.
        disposeTexture();
        if (avatarImage != null)
            avatarImage.remove();
        avatarImage = new RoundedImage(R, context.shaderSimpleRound);
        layoutAvatar();
    }

    private void createFrame() {
        avatarFrame = new Image(context.skin.getRegion("blueAvatarRect"));
    }

    private void buildBackground() {
        background = new Image(context.skin.getPatch("rectLightBlue9"));
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!busy)
                    onSelect();
                // Cleared on every card click, so a frame click suppresses onSelect only for that
                // one event.
                busy = false;
            }
        });
        setFillParent(true);
        contentStack.add(background);
    }

    private void buildLabel(String title, Color color) {
        titleLabel = new ShadowLabel(context.boldFont, title);
        titleLabel.setColor(color);
        titleLabel.setFontScale(0.7f);
        titleLabel.setTouchable(Touchable.disabled);
        layoutLabel();
    }

    private void disposeTexture() {
        if (avatarTexture != null)
            avatarTexture.dispose();
        avatarTexture = null;
    }

    private void layoutAvatar() {
        // A hidden frame also hides a newly built avatar, so a card collapsed with hideFrame stays
        // collapsed when its texture arrives later.
        avatarFrame.toFront();
        if (!avatarFrame.isVisible())
            avatarImage.setVisible(false);
        if (avatarTable != null)
            avatarTable.remove();
        // Each call removes and rebuilds the avatar and frame tables, adding them on top of the
        // stack so the frame is drawn over the avatar.
        avatarTable = new Table();
        avatarTable.add(avatarImage).padLeft(leftPadding()).padBottom(10).left()
                .size(avatarSize).growX().padBottom(context.compactLayout ? 0 : 5);
        contentStack.add(avatarTable);
        avatarTable.setTouchable(Touchable.disabled);
        layoutFrame();
    }

    private void layoutFrame() {
        if (frameTable != null)
            frameTable.remove();
        frameTable = new Table();
        frameTable.add(avatarFrame)
                .padLeft(leftPadding())
                .padBottom(10)
                .left()
                .width(avatarSize)
                .height(avatarSize)
                .growX()
                .padBottom(context.compactLayout ? 0 : 5);
        contentStack.add(frameTable);
        // Accounts with a negative id get a frame without a click listener, so clicks there fall
        // through to the card and run onSelect.
        if (accountId >= 0)
            frameTable.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    busy = true;
                    context.networkClient.sendMessage(new cSocketMessage.cGetAccountData(accountId));
                    addOverlay();
                }
            });
    }

    protected void addOverlay ()
    {
        // The info panel is added only while the card is on a stage; otherwise the data request is
        // still sent but nothing is shown.
        Stage S = getStage();
        if (S != null)
            S.addActor(context.accountInfoPanel);
    }

    void setAvatarTexture(Texture tex) {
        // The card takes over the passed texture and releases the one it held before, reusing the
        // existing RoundedImage when there is one.
        disposeTexture();
        avatarTexture = tex;
        if (avatarImage == null)
            avatarImage = new RoundedImage(tex, context.shaderSimpleRound);
        else
            avatarImage.setDrawable(new TextureRegionDrawable(tex));
        avatarImage.setTouchable(Touchable.disabled);
        avatarImage.setRounded(true);
        layoutAvatar();
    }

    @Override
    public void dispose() {
        disposeTexture();
    }

    public void showFrame() {
        avatarFrame.setVisible(true);
        if (avatarImage != null)
            avatarImage.setVisible(true);
    }

    public void layoutLabel() {
        if (labelTable != null)
            labelTable.remove();
        labelTable = new Table();
        labelTable.setFillParent(true);
        // With compact layout the bottom padding is 0, otherwise 5.
        labelTable.add(titleLabel).padLeft(labelPadding()).left().growX().expandY().padBottom(bottomPadding());
        labelTable.setTouchable(Touchable.disabled);
        contentStack.add(labelTable);
    }

    protected float leftPadding() {
        return 20;
    }

    protected float bottomPadding() {
        return context.compactLayout ? 0 : 5;
    }

    protected float labelPadding() {
        return wideLayout ? avatarSize + leftPadding() + 20 : leftPadding();
    }

    public int getAccountId() {
        return accountId;
    }

    public void hideFrame() {
        avatarFrame.setVisible(false);
        if (avatarImage != null)
            avatarImage.setVisible(false);
    }

    public void setLabelColor(Color newColor) {
        if (titleLabel != null)
            titleLabel.setColor(newColor);
    }

    public void setCardHeight(float height) {
        wideLayout = height > 70;
        // Only the outer cell is rebuilt with the new height; label padding follows wideLayout
        // only after layoutLabel runs again, as AccountList does.
        contentStack.remove();
        clearChildren();
        add(contentStack).padLeft(20).left().growX().expandX().expandY().height(height);
    }

    protected abstract void onSelect();
}
