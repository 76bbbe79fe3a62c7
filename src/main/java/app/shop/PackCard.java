/*
 * Draws one tile of a card pack. The tile holds a full-size pack image and a small dark patch
 * anchored to one corner. While the pack is locked it also shows a lock icon and a price tag. A
 * mark icon is created up front but attached only while the pack is selected. setContent must run
 * before the overlays exist, because isLocked and the price text read the content. After that,
 * setSize, setCompact and setOffset reposition the overlays, and each layout step waits until the
 * tile has a width. The price icon depends on the internet-game flag read in setContent.
 */
package app.shop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import app.cards.ShadowLabel;

/**
 * Represents a card pack (deck of cards) in a pack selection grid.
 */
public class PackCard extends Group {
    private final CardGame game;
    private final Image cardImage;
    private Group priceTag;

    private cSettings.GameContent content;
    private Image background;
    /**
     * An Align constant that picks which corner of the card the background patch is anchored to.
     */
    private int slot;
    private boolean internetGame;
    /**
     * Extra vertical shift for the price tag, in units that are multiplied by the scale factor.
     */
    private float offset;
    private Image lockIcon;
    /**
     * When true the background patch scales with the game's scale factor; otherwise it stays at a
     * fixed 60 by 60.
     */
    private boolean compact = true;
    private Image markIcon;

    public PackCard(CardGame g, TextureRegion image) {
        game = g;
        setTouchable(Touchable.enabled);

        cardImage = new Image(image);
        cardImage.setTouchable(Touchable.disabled);
        addActor(cardImage);
    }

    private void buildPriceTag() {
        priceTag = new Group();
        priceTag.setSize(150, 50);
        // The bottom origin makes any scaling of the tag happen around its lower edge.
        priceTag.setOrigin(Align.bottom);

        Image priceBackground = new Image(game.skin.getPatch("smallDarkRect9"));
        priceBackground.setSize(priceTag.getWidth(), priceTag.getHeight());
        priceBackground.setTouchable(Touchable.disabled);
        priceTag.addActor(priceBackground);

        // Offline games price packs in fish, and internet-server games price them in coins.
        Image icon = new Image(!internetGame ? game.assets2.getFishRegion() : game.globalSkin.getRegion("coinIcon"));
        float iconHeight = priceBackground.getHeight() * 0.7f;
        icon.setSize(iconHeight * 0.99f, iconHeight);
        icon.setPosition(10, priceBackground.getHeight() * 0.5f, Align.left);
        icon.setTouchable(Touchable.disabled);
        priceTag.addActor(icon);

        ShadowLabel priceLabel = new ShadowLabel(game.boldFont, String.valueOf(content.price));
        float s = 0.7f;
        priceLabel.setFontScale(s);
        // The price text is right-aligned 20 units from the tag's right edge and sits 2% of the
        // height above centre.
        priceLabel.setPosition(priceBackground.getWidth() - 20, priceBackground.getHeight() * 0.5f + priceBackground.getHeight() * 0.02f, Align.right);
        priceTag.addActor(priceLabel);

        priceTag.setTouchable(Touchable.disabled);

        addActor(priceTag);

        // Before the card has a width, this call does nothing, and setSize positions the tag
        // later.
        layoutPriceTag();
    }

    private void buildImages() {
        // create background patch
        background = new Image(game.skin.getPatch("darkRect9"));
        background.setColor(1f, 1f, 1f, 0.8f);
        // The patch is 60 units times the scale factor, e.g. 120 at scale 2.
        background.setSize(game.getScaleFactor() * 60, game.getScaleFactor() * 60);
        background.setTouchable(Touchable.disabled);
        addActor(background);

        // isLocked reads content, which setContent assigns just before calling this.
        if (isLocked()) {
            // lock icon for a pack not bought yet
            lockIcon = new Image(game.skin.getRegion("lock"));
            float iconHeight = background.getHeight() * 0.65f;
            lockIcon.setSize(iconHeight * 0.86f, iconHeight);
            lockIcon.setTouchable(Touchable.disabled);
            addActor(lockIcon);
        }

        // The mark is sized here but not added; setMarked attaches or detaches it.
        markIcon = new Image(game.skin.getRegion("mark"));
        markIcon.setTouchable(Touchable.disabled);
        float h = background.getHeight() * 0.7f;
        markIcon.setSize(h * 1.176f, h);
        markIcon.setTouchable(Touchable.disabled);

        // If the card is not sized yet, setSize runs layoutImages once it is.
        if (getWidth() > 0) layoutImages();
    }

    private void layoutImages() {
        // The margin is 10% of the width the patch has before it is resized below, e.g. 120 gives
        // 12.
        float margin = background.getWidth() * 0.10f;
        if (compact) {
            background.setSize(game.getScaleFactor() * 60, game.getScaleFactor() * 60);
        } else {
            background.setSize(60, 60);
        }
        // The slot alignment picks which corner of the patch is placed at (margin, margin), so
        // Align.bottomLeft puts it in the lower-left corner.
        background.setPosition(margin, margin, slot);

        if (lockIcon != null) {
            float h = background.getHeight() * 0.65f;
            lockIcon.setSize(h * 0.86f, h);
            lockIcon.setPosition(background.getX(Align.center), background.getY(Align.center), Align.center);
        }

        float h = background.getHeight() * 0.7f;
        markIcon.setSize(h * 1.176f, h);
        markIcon.setPosition(background.getX(Align.center), background.getY(Align.center), Align.center);
    }

    private void layoutPriceTag() {
        if (priceTag != null && getWidth() > 0) {
            // The tag is centred horizontally, and its bottom sits at (50 + offset) times the
            // scale factor, e.g. offset 20 at scale 2 gives 140.
            priceTag.setPosition(getWidth() * 0.5f, 50 * game.getScaleFactor() + offset * game.getScaleFactor(), Align.bottom);
        }
    }

    /**
     * Sets the pack to display.
     * @param content Pack content
     * @param slot Alignment used to place the background patch of the lock and mark icons ({@link com.badlogic.gdx.utils.Align})
     */
    public void setContent(cSettings.GameContent content, int slot) {
        this.content = content;
        this.internetGame = game.settings.internetServerGame;
        this.slot = slot;
        buildImages();
        // Unlocked packs never get a price tag, so priceTag stays null and the layout calls skip
        // it.
        if (isLocked()) {
            buildPriceTag();
        }
    }

    /**
     * Removes price tag and lock icon.
     */
    public void removeOverlays() {
        // The mark icon is left in place, so a selected pack keeps its mark.
        if (priceTag != null) priceTag.remove();
        if (lockIcon != null) lockIcon.remove();
    }

    protected boolean isLocked() {
        // A pack is locked only if it costs something, the all-packs purchase is not owned and the
        // pack itself is not active.
        return content.price > 0 && !game.settings.allPacksBuy && !content.active;
    }

    public void setMarked(boolean marked) {
        if (marked) {
            // Adding the mark again moves it to the top of the children.
            addActor(markIcon);
        } else {
            markIcon.remove();
        }
    }

    public void setOnClick(final Runnable onClick) {
        // Each call adds another listener instead of replacing the earlier one, so repeated calls
        // run every callback.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClick.run();
            }
        });
    }

    /**
     * Sets the vertical offset of the price tag, scaled by the game's scale factor.
     */
    public void setOffset(float offset) {
        // The new offset is applied at once if the tag exists and the card has a width.
        this.offset = offset;
        layoutPriceTag();
    }

    /**
     * Sets whether the background patch is sized by the game's scale factor.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        // The content check keeps this from touching the background before buildImages has created
        // it.
        if (content != null) layoutImages();
        layoutPriceTag();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The origin is recomputed for the new size so that transforms stay centred.
        setOrigin(Align.center);
        cardImage.setSize(width, height);
        if (content != null) {
            layoutImages();
            layoutPriceTag();
        }
    }
}
