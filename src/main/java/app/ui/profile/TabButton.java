/*
 * One tab in a TabBar. It stacks an inactive image, an active image, a hint and two labels, and
 * setActive shows either the active set or the inactive set. setActive also shows or hides the
 * attached content group. Only the inactive image takes clicks: a click calls the subclass's
 * onActivated, then turns this tab on. The constructor builds all images and labels before calling
 * setActive(false), because setActive touches every one of them.
 */
package app.ui.profile;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class TabButton extends Group {
    private final CardGame game;
    private Image inactiveTabImage;
    private Image activeTabImage;
    private Image activeTabHint;
    private ShadowLabel inactiveLabel;
    private ShadowLabel activeLabel;
    private Group content;
    private boolean selected = false;

    public TabButton(CardGame p_game, String p_labelKey) {
        game = p_game;
        buildTabImages();
        buildHint();
        String label = game.localize(p_labelKey);
        buildLabels(label);
        setActive(false);
    }

    private void buildHint() {
        activeTabHint = new Image(game.skin.getRegion("ActiveTabHint"));
        activeTabHint.setTouchable(Touchable.disabled);
        addActor(activeTabHint);
    }

    private void buildTabImages() {
        inactiveTabImage = new Image(game.skin.getRegion("inactiveTabV"));
        activeTabImage = new Image(game.skin.getRegion("activeTabV"));
        inactiveTabImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A selected tab ignores further clicks, so onActivated does not run again for it.
                if (selected) {
                    return;
                }
                // onActivated runs first because TabBar's version turns every tab off, this one
                // included; setActive(true) afterwards leaves this tab as the only active one.
                onActivated();
                setActive(true);
            }
        });
        addActor(inactiveTabImage);
        // The active image is added after the inactive one, so it draws on top; setActive keeps
        // only one of the two visible.
        addActor(activeTabImage);
    }

    private void buildLabels(String text) {
        inactiveLabel = new ShadowLabel(game.smallFont, text);
        inactiveLabel.setFontScale(0.74f);
        // Labels and the hint ignore touch, so clicks over them reach the inactive tab image.
        inactiveLabel.setTouchable(Touchable.disabled);
        activeLabel = new ShadowLabel(game.boldFont, text);
        activeLabel.setFontScale(0.74f);
        activeLabel.setColor(ThemeManager.backgroundColor);
        activeLabel.setTouchable(Touchable.disabled);
        addActor(inactiveLabel);
        addActor(activeLabel);
    }

    public abstract void onActivated();

    public void setActive(boolean p_active) {
        selected = p_active;
        if (content != null) {
            content.setVisible(selected);
            // The content is a child of this tab, so toFront raises it above the tab's own images
            // and labels.
            content.toFront();
        }
        activeTabImage.setVisible(selected);
        activeTabHint.setVisible(selected);
        activeLabel.setVisible(selected);
        inactiveTabImage.setVisible(!selected);
        inactiveLabel.setVisible(!selected);
    }

    public void setContent(Group m_content) {
        content = m_content;
        // Visibility is not set here; TabBar calls setActive right after to match the content to
        // the tab's state.
        addActor(content);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        if (inactiveTabImage != null)
            inactiveTabImage.setSize(width, height);

        if (activeTabImage != null)
            activeTabImage.setSize(width, height);

        if (activeTabHint != null) {
            // The hint is half the tab height tall and 1.2 times that wide, turned 90 degrees
            // about its centre and pinned 15 units from the left edge at mid-height. A 60.9-high
            // tab gives a hint about 36.6 by 30.5.
            float side = height * 0.5f;
            activeTabHint.setSize(side * 1.2f, side);
            activeTabHint.setOrigin(Align.center);
            activeTabHint.setRotation(90);
            activeTabHint.setPosition(15, getHeight() * 0.5f, Align.left);
        }
        // Labels sit 5% of the height above centre. There is no null check here, so setSize must
        // not run before buildLabels.
        inactiveLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.5f + getHeight() * 0.05f, Align.center);
        activeLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.5f + getHeight() * 0.05f, Align.center);
    }
}
