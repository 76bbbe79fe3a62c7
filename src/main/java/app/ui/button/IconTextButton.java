/*
 * A libGDX text button whose label is a ShadowLabel and which can carry one icon Image as a child
 * actor. Every change to text, font, icon, width or size leads to layoutIcon, which refits the
 * label width and pads the label past the icon's right edge. draw darkens the actor color during
 * the first tenth of a second of a press and copies the stored base color back once released;
 * setColor only records that base color.
 */
package app.ui.button;

import app.cards.ShadowLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Button with a stylized label and (optional) icon Image.
 * This button also provides methods for re-layout when changes occur.
 */
public class IconTextButton extends TextButton {
    protected CardGame game;
    /**
     * Copied into the actor color on every unpressed frame; set copies components, so the
     * Color.WHITE default itself is never changed.
     */
    private Color baseColor = Color.WHITE;
    private float pressTime;

    public IconTextButton(CardGame game, String text, TextureRegion region) {
        // Up and down drawables are the same region, so the pressed look comes only from the tint
        // applied in draw.
        super(text, new TextButtonStyle(new TextureRegionDrawable(region), new TextureRegionDrawable(region), null,
                game.boldFont));
        this.game = game;
        this.setTransform(true);
    }

    public IconTextButton(CardGame game, NinePatch patch) {
        this(game, " ", patch);
    }

    public IconTextButton(CardGame game, String text, NinePatch patch) {
        super(text, new TextButtonStyle(new NinePatchDrawable(patch), new NinePatchDrawable(patch), null, game.boldFont));
        this.game = game;
        this.setTransform(true);
    }

    public IconTextButton(CardGame game, TextureRegion textureRegion) {
        this(game, " ", textureRegion);
    }

    public void setIcon(TextureRegion region) {
        placeIcon(region, false);
    }

    /**
     * Adds the [icon] to the button. Set [centered] to true to center the icon on the button.
     */
    public void placeIcon(TextureRegion region, boolean centered) {
        // The icon is a square 70% of the current height, and its size and position are fixed
        // here; later resizes only rerun layoutIcon. Example: a 200x60 button gives a 42-unit icon
        // whose left edge sits at x = 15 when not centered.
        float length = getHeight() * 0.7f;
        if (iconImage != null) iconImage.remove();
        iconImage = new Image(region);
        iconImage.setSize(length, length);
        iconImage.setOrigin(Align.center);
        if (centered) iconImage.setPosition(getWidth() * 0.5f, getHeight() * 0.54f, Align.center);
        else iconImage.setPosition(getWidth() * 0.075f, getHeight() * 0.54f, Align.left);
        addActor(iconImage);
        layoutIcon();
    }

    public void setIconByName(String name) {
        setIcon(game.skin.getRegion(name));
    }

    public void setIconByNameAt(String name, boolean centered) {
        placeIcon(game.skin.getRegion(name), centered);
    }

    /**
     * Sets two lines of text at the given font scale.
     * */
    public void setTwoLineText(String text, String text2, float scale){
        // Calls super.setText and skips this class's override, so layoutIcon is called explicitly
        // below; the 8-unit bottom pad stays until setLabelText resets it to 0.
        super.setText(text+"\n"+text2);
        this.getLabel().setFontScale(scale);
        this.getLabelCell().padBottom(8);
        this.layoutIcon();
    }

    /**
     * Assigned by newLabel while the TextButton constructor is still running, and setSize can
     * reach layoutIcon then too; having no initializer here keeps that assignment, and adding "=
     * null" would wipe it.
     */
    private ShadowLabel styledLabel;
    private Image iconImage;
    public Image getIconImage() {
        return iconImage;
    }

    public void clearIcon() {
        if (iconImage != null) {
            iconImage.remove();
            iconImage = null;
            layoutIcon();
        }
    }

    public void fitLabelWidth(float offset, float scale) {
        styledLabel.fitWidth(offset, scale);
    }

    public void setLabelTransform(float dX, float scaleBase, float scale) {
        styledLabel.fitWidthRange(dX, scaleBase, scale);
    }

    public void setClickAction(final Runnable onClick) {
        // Each call adds another listener, and the actions added earlier keep running too.
        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onClick.run();
            }
        });
    }

    public void setLabelText(String text, float scale) {
        super.setText(text);
        this.getLabel().setFontScale(scale);
        this.getLabelCell().padBottom(0);
        this.layoutIcon();
    }

    public void setLabelColor(Color color) {
        this.getLabel().setColor(color);
    }

    @Override
    protected Label newLabel(String text, Label.LabelStyle style) {
        // Runs before game is assigned; the kept reference lets fitLabelWidth reach the
        // ShadowLabel methods.
        return styledLabel = new ShadowLabel(text, style);
    }

    /**
     * Re-lays out the icon after the text changes.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        layoutIcon();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (isPressed()) {
            pressTime += Gdx.graphics.getDeltaTime();
            if (pressTime <= 0.1f) {
                // The actor's own Color is changed in place every frame, so darkening compounds.
                // At pressTime 0.05, each channel becomes 0.975 of its already reduced value, and
                // updates stop after 0.1 s.
                color.set(
                        MathUtils.lerp(color.r, color.r * 0.95f, pressTime * 10f),
                        MathUtils.lerp(color.g, color.g * 0.95f, pressTime * 10f),
                        MathUtils.lerp(color.b, color.b * 0.95f, pressTime * 10f),
                        color.a);
            }
        } else {
            pressTime = 0f;
            color.set(baseColor);
        }
        super.draw(batch, parentAlpha);
    }

    public void layoutIcon() {
        if (iconImage != null) {
            // The label may use the space from the icon's right edge to 90% of the width, with the
            // font scale capped at 0.8. Example: 200 wide with a 42-wide icon at x 15 gives 180 -
            // 57 = 123.
            fitLabelWidth(getWidth() * 0.9f - (iconImage.getX() + iconImage.getWidth()), Math.min(0.8f, getLabel().getFontScaleX()));
            // Left pad is the icon's center x plus half its scaled width, which is its right edge:
            // 36 + 21 = 57 in the same example.
            this.getLabelCell().padLeft(iconImage.getX(Align.center) + iconImage.getWidth() * 0.5f * iconImage.getScaleX());
        } else {
            this.getLabelCell().padLeft(0);
            fitLabelWidth(getWidth() * 0.9f, Math.min(0.8f, getLabel().getFontScaleX()));
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        layoutIcon();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        layoutIcon();
    }

    /**
     * Stores the base color restored while the button is not pressed.
     */
    @Override
    public void setColor(Color color) {
        // Only the reference is stored. The visible color changes on the next unpressed draw, and
        // later edits to the passed Color object show up too.
        this.baseColor = color;
    }

    // Member used by UnoGameScreen: the label's font and font scale.
    public void setLabelFont(BitmapFont font, float scale) {
        Label label = this.getLabel();
        label.setStyle(new Label.LabelStyle(font, label.getStyle().fontColor));
        label.setFontScale(scale);
        this.layoutIcon();
    }
}
