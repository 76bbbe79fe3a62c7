/*
 * Panel that lays out up to three left-aligned text lines on top of an ActionPanel: a title, a
 * subtitle and a hint. Every constructor runs an ActionPanel constructor and then setupLabels with
 * its own defaults, so placement depends on the height that constructor leaves. A null text skips
 * that line entirely. setTexts later changes the text of the lines that were created, and addLabel
 * adds further labels that the panel does not track.
 */
package game.ui;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class LabelPanel2 extends ActionPanel {

    public LabelPanel2(CardGame game, String title) {
        super(game, 1);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, 1, 0, 0, null
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    public void addLabel(String text, Color color, float scale, float offsetX, float offsetY) {
        // Uses a fifth of the height as spacing, which is wider than setupLabels uses, and counts
        // the lines already present. With height 100 and only a title, titleY is 70 and the label
        // lands at y 5 plus offsetY.
        float defFontLineOffset = getHeight()/5f;
        float titleY = getHeight()*0.5f + defFontLineOffset;
        if (subtitleLabel != null) titleY += defFontLineOffset;
        if (hintLabel != null) titleY += defFontLineOffset;

        ShadowLabel label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(scale*0.83f);
        label.setPosition(50 + offsetX, titleY - getHeight()*0.65f + offsetY, Align.left);
        label.setColor(color);
        // The label is not stored, so setTexts cannot change it, and each call adds another one.
        addActor(label);
    }

    void setupLabels(BitmapFont titleFont, String title, Color titleColor, float titleScale, float offsetX, float offsetY, String subTitle
            , Color subTitleColor, float subTitleScale, float offsetX2, float offsetY2, String hint, Color hintColor, float hintScale
            , float offsetX3, float offsetY3) {

        // Line spacing is the height divided by 8.5. titleY starts one spacing above the middle
        // and rises one more spacing for each optional line, so a taller block stays centred. With
        // height 170 and all three lines, spacing is 20, the title sits at 145, the subtitle at
        // 115 and the hint at about 93.
        float defFontLineOffset = getHeight()/8.5f;
        float titleY = getHeight()*0.5f + defFontLineOffset;
        if (subTitle != null) titleY += defFontLineOffset;
        if (hint != null) titleY += defFontLineOffset;

        if (title != null) {

            titleLabel2 = new ShadowLabel(titleFont, title);
            // Every scale is multiplied by 0.83. Every line starts 50 units from the left plus its
            // own x offset.
            titleLabel2.setFontScale(titleScale*0.83f);
            titleLabel2.setPosition(offsetX + 50, titleY + offsetY, Align.left);
            titleLabel2.setColor(titleColor);
            addActor(titleLabel2);
        }

        if (subTitle != null) {

            subtitleLabel = new ShadowLabel(titleFont, subTitle);
            subtitleLabel.setFontScale(subTitleScale*0.83f);
            subtitleLabel.setPosition(offsetX2 + 50, titleY - defFontLineOffset*1.5f + offsetY2, Align.left);
            subtitleLabel.setColor(subTitleColor);
            addActor(subtitleLabel);
        }

        if (hint != null) {

            hintLabel = new ShadowLabel(titleFont, hint);
            hintLabel.setFontScale(hintScale*0.83f);
            hintLabel.setPosition(offsetX3 + 50, titleY - defFontLineOffset*2.59f + offsetY3, Align.left);
            hintLabel.setColor(hintColor);
            addActor(hintLabel);
        }
    }

    public void setText(String title) {
        setTexts(title, null, null);
    }

    public void setTexts(String title, String subTitle, String hint) {
        // A null argument, or a line that was never created, leaves that line unchanged.
        if (titleLabel2 != null && title != null) titleLabel2.setText(title);
        if (subtitleLabel != null && subTitle != null) subtitleLabel.setText(subTitle);
        if (hintLabel != null && hint != null) hintLabel.setText(hint);
    }

    /**
     * titleScale and enabledTouchThrough go only to the ActionPanel constructor; the title itself
     * is drawn at scale 1.
     */
    public LabelPanel2(CardGame game, String title, float titleScale, boolean enabledTouchThrough) {
        super(game, titleScale, enabledTouchThrough);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, 1, 0, 0, null
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    /**
     * titleScale goes only to the ActionPanel constructor; the title is still drawn at scale 1.
     */
    public LabelPanel2(CardGame game, String title, float titleScale) {
        super(game, titleScale);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, 1, 0, 0, null
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    public LabelPanel2(CardGame game, String title, Color titleColor) {
        super(game, 1);

        setupLabels(game.boldFont, title, titleColor, 1, 0, 0, null
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    /**
     * The fourth argument is passed through as the title's font scale, and the last two as its x
     * and y offsets.
     */
    public LabelPanel2(CardGame game, String title, Color titleColor, float defFontLineOffset, float titleTextX, float titleTextY) {
        super(game, 1);

        setupLabels(game.boldFont, title, titleColor, defFontLineOffset, titleTextX, titleTextY, null
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    /**
     * Title and subtitle both use the theme background colour at scale 1. A null subtitle leaves
     * it out.
     */
    public LabelPanel2(CardGame game, String title, String subTitle) {
        super(game, 1);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, 1, 0, 0, subTitle
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    public LabelPanel2(CardGame game, String title, String subTitle, float titleScale) {
        super(game, titleScale);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, 1, 0, 0, subTitle
                , ThemeManager.backgroundColor, 1, 0, 0, null, ThemeManager.backgroundColor, 1
                , 0, 0);
    }

    /**
     * One scale is applied to all three lines. A null subtitle or hint skips that line.
     */
    public LabelPanel2(CardGame game, String title, String subTitle, String hint, float shared) {
        super(game, 1);

        setupLabels(game.boldFont, title, ThemeManager.backgroundColor, shared, 0, 0, subTitle
                , ThemeManager.backgroundColor, shared, 0, 0, hint, ThemeManager.backgroundColor, shared
                , 0, 0);
    }

    /**
     * Full form, with each line's text, colour, scale and offsets. A null text skips that line.
     */
    public LabelPanel2(CardGame game, String title, Color titleColor, float titleScale, float offsetX, float offsetY, String subTitle, Color subTitleColor, float subTitleScale
            , float offsetX2, float offsetY2, String hint, Color hintColor, float hintScale, float offsetX3, float offsetY3) {
        super(game, 1);

        setupLabels(game.boldFont, title, titleColor, titleScale, offsetX, offsetY, subTitle, subTitleColor, subTitleScale
                , offsetX2, offsetY2, hint, hintColor, hintScale, offsetX3, offsetY3);
    }

    /**
     * Same as the full form but with no hint line.
     */
    public LabelPanel2(CardGame game, String title, Color titleColor, float titleScale, float offsetX, float offsetY, String subTitle, Color subTitleColor, float subTitleScale
            , float offsetX2, float offsetY2) {
        super(game, 1);

        setupLabels(game.boldFont, title, titleColor, titleScale, offsetX, offsetY, subTitle, subTitleColor, subTitleScale
                , offsetX2, offsetY2, null, ThemeManager.backgroundColor, 1, 0, 0);
    }
}
