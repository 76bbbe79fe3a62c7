/*
 * Shows a message box centered on the view, with a nine-patch background, a header above its
 * middle, a footer below it and body lines stacked downward. Every label position is derived from
 * the panel's size, so the constructor sizes the panel before it creates the labels, and layout()
 * recenters the group on the view.
 */
package app.ui.board;

import app.cards.ShadowLabel;
import app.ui.dialog.ImageWithChildren;
import app.ui.dialog.ScaledGroup;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class MessagePanel extends ScaledGroup {
    private Image background;
    private ShadowLabel headerLabel;
    private ShadowLabel footerLabel;
    private int lineCount = 0;

    public MessagePanel(CardGame context) {
        super(context);
        // The background must exist before setSize runs, because the overridden setSize resizes
        // it.
        createBackground();
        setSize(500, 400);
        createLabels();
    }

    private void createBackground() {
        background = new ImageWithChildren(game.skin.getPatch("simpleBlueRect9"));
        addActor(background);
    }

    private void createLabels() {
        headerLabel = new ShadowLabel(game.boldFont, " ");
        headerLabel.setFontScale(1f);
        headerLabel.setColor(ThemeManager.backgroundColor);
        addActor(headerLabel);

        footerLabel = new ShadowLabel(game.boldFont, " ");
        footerLabel.setFontScale(0.9f);
        footerLabel.setPosition(getWidth()*0.5f, getHeight()*0.5f - 120, Align.center);
        footerLabel.setColor(Color.GREEN);
        addActor(footerLabel);
    }

    @Override
    protected void layout() {
        float halfW = game.getHalfViewWidth();
        float halfH = game.getHalfViewHeight();
        setPosition(halfW, halfH, Align.center);
    }

    public void addLine(String text) {
        ShadowLabel label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(0.8f);
        // Each line sits 45 below the previous one, counted by lineCount: at height 400 the first
        // three are centered at y 200, 155 and 110.
        label.setPosition(getWidth()*0.5f, getHeight()*0.5f - lineCount*45, Align.center);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
        lineCount++;
    }

    public void setFooter(String text, Color color) {
        footerLabel.setText(text);
        // The footer is placed 90 below the middle (y 110 at height 400) and the header 90 above
        // it (y 290).
        footerLabel.setPosition(getWidth()*0.5f, getHeight()*0.5f - 90, Align.center);
        footerLabel.setColor(color);
    }

    public void setHeader(String text) {
        headerLabel.setText(text);
        headerLabel.setPosition(getWidth()*0.5f, getHeight()*0.5f + 90, Align.center);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The background stays 500 by 400 whatever size is passed, and the centered origin makes
        // scaling act around the panel's middle.
        background.setSize(500, 400);
        setOrigin(Align.center);
    }
}
