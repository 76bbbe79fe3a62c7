/*
 * Draws one selectable game tile: an inactive and an active nine-patch background, the game's
 * image, and up to two captions taken from GameTitles. The constructor builds these children, but
 * sizes and positions are set only when setSize runs, which scales the icon and calls
 * layoutLabels. setSelected cross-fades the two backgrounds and recolors the captions. The active
 * background starts fully transparent, so the first fade-in is visible.
 */
package app.game.ui;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class GameTile extends Group {
    private boolean selected;
    private Image activeImage;
    private Image inactiveImage;
    private Image icon;
    /**
     * Scale the image had when it came from assets2; setSize multiplies the fit scale by it
     * instead of overwriting it.
     */
    private float iconScale;
    private ShadowLabel topLabel;
    private ShadowLabel bottomLabel;
    /**
     * Used only to measure a font scale; it is not added as a child. layoutLabels fits it to 70%
     * of the tile width and copies its scale into both captions, so they match whatever their
     * text.
     */
    ShadowLabel nameLabel;
    private final CardGame app;
    private cSettings.GAME_TYPE gameType;

    public GameTile(CardGame app, cSettings.GAME_TYPE gameType) {
        this.app = app;
        this.gameType = gameType;
        this.buildBackground();
        this.buildIcon();
        this.addFeatureCaptions();
        this.setTransform(true);
    }

    private void buildBackground() {
        this.addActor(this.inactiveImage = new Image(this.app.skin.getPatch("gameInactive9")));
        // Internet games use a different active background patch.
        if(app.settings.internetGame)
            activeImage = new Image(app.skin.getPatch("gameActiveInternet"));
        else
            activeImage = new Image(app.skin.getPatch("gameActive9"));
        activeImage.setColor(new Color(1f, 1f, 1f, 0));
        this.addActor(this.activeImage);
        nameLabel = new ShadowLabel("Преферанс", this.app.boldFont);
    }

    private void buildIcon() {
        this.icon = this.app.assets2.gameTypeImage(this.gameType);
        this.iconScale = this.icon.getScaleX();
        this.icon.setOrigin(Align.center);
        this.addActor(this.icon);
    }

    private void layoutLabels() {
        // The icon sits above center by a share of the tile height that grows as iconScale
        // shrinks: iconScale 1 gives 0.12 and iconScale 0.5 gives 0.22.
        this.icon.setPosition(0.5F * this.getWidth(), 0.5F * this.getHeight() + this.activeImage.getHeight() * ((1F - iconScale) * 0.2F + 0.12F), Align.center);
        if(this.topLabel != null) {
            this.nameLabel.fitWidthRange(0.7F * this.getWidth(), 0.7F * this.getWidth(), 0.7F);
            this.topLabel.setFontScale(this.nameLabel.getFontScaleX());
            if(this.bottomLabel != null) {
                this.bottomLabel.setFontScale(this.nameLabel.getFontScaleX());
            }

            if(this.bottomLabel != null) {
                // With two captions, the bottom one sits 40 above the tile bottom and the top one
                // a further 40 times the font scale higher; at scale 0.5 that puts it at 60.
                this.topLabel.setPosition(0.5F * this.getWidth(), 40.0F + 40.0F * this.topLabel.getFontScaleX(), Align.bottom);
                this.bottomLabel.setPosition(0.5F * this.getWidth(), 40.0F, Align.bottom);
            } else {
                this.topLabel.setPosition(0.5F * this.getWidth(), 40.0F, Align.bottom);
            }
        }
    }

    public void addCaption(String text, float position) {
        // Screens with an aspect ratio under 1.6 start captions at 0.45 instead of 0.6;
        // layoutLabels later replaces this with nameLabel's scale.
        this.addCaptionAt(text, position, CardGame.aspectRatio < 1.6F ? 0.45F : 0.6F);
    }

    public void addCaptionAt(String text, float position, float scale) {
        // Only two captions are kept. The first becomes topLabel, the second bottomLabel, and any
        // further text is dropped.
        if(this.topLabel == null) {
            this.addActor(this.topLabel = this.createLabel(text, this.activeImage.getX(Align.center), this.activeImage.getY(Align.bottom) + position, scale));
        } else {
            if(this.bottomLabel == null) {
                this.addActor(this.bottomLabel = this.createLabel(text, this.icon.getX(Align.center), this.icon.getY() + position, scale));
            }

        }
    }

    ShadowLabel createLabel(String text, float x, float y, float scale) {
        ShadowLabel label = new ShadowLabel(this.app.boldFont, text);
        label.setFontScale(scale);
        label.setPosition(x, y, Align.bottom);
        return label;
    }

    void addFeatureCaptions() {
        // Each title is added with an offset of 8. A null names array leaves the tile without
        // captions, and layoutLabels then places only the icon.
        String[] captions = (new GameTitles(this.app)).getTitles(this.gameType).names;
        if(captions != null) {
            String[] captions1 = captions;
            int i = 0;
            for(int len = captions.length; i < len; i++) {
                String caption = captions1[i];
                this.addCaption(caption, 8F);
            }
        }
    }

    public cSettings.GAME_TYPE getGameType() {
        return this.gameType;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        // Returning early on an unchanged value keeps repeated calls from queuing duplicate fades.
        if(this.selected != selected) {
            this.selected = selected;
            if(selected) {
                ParallelAction action = new SequenceAction();
                action.addAction(Actions.parallel(Actions.fadeIn(0.3F), Actions.scaleTo(1.05F, 1.05F, 0.3F)));
                action.addAction(Actions.scaleTo(1.0F, 1.0F, 0.1F));
                // Wrapped in Actions.after, the fade-in and the 1.05 bump wait for any fade-out
                // still running on the active background. The center origin set in setSize makes
                // the bump grow from the middle.
                this.activeImage.addAction(Actions.after(action));
                this.inactiveImage.addAction(Actions.fadeOut(0.3F));
                if(this.topLabel != null) {
                    this.topLabel.setColor(ThemeManager.backgroundColor);
                }

                if(this.bottomLabel != null) {
                    this.bottomLabel.setColor(ThemeManager.backgroundColor);
                }
            } else {
                this.activeImage.addAction(Actions.fadeOut(0.3F));
                this.inactiveImage.addAction(Actions.fadeIn(0.3F));
                if(this.topLabel != null) {
                    this.topLabel.setColor(Color.WHITE);
                }

                if(this.bottomLabel != null) {
                    this.bottomLabel.setColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Tints only the two backgrounds; the group's own color, the icon and the labels stay as they
     * are.
     */
    public void setColor(Color color) {
        this.activeImage.setColor(color);
        this.inactiveImage.setColor(color);
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The top-left origin makes the tile's own transform scale from that corner.
        this.setOrigin(Align.topLeft);
        this.inactiveImage.setSize(width, height);
        this.activeImage.setSize(width, height);
        this.activeImage.setOrigin(Align.center);
        float sx = width / this.icon.getWidth() * 0.7F;
        float sy = height / this.icon.getHeight() * 0.7F;
        // The icon fills 70% of the tile along its tighter axis. A 200 by 300 tile with a 100 by
        // 100 image gives min(1.4, 2.1) = 1.4, which is then multiplied by iconScale.
        float scale = sy < sx ? sy : sx;
        this.icon.setScale(scale * this.iconScale);
        this.layoutLabels();
    }
}
