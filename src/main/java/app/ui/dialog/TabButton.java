/*
 * Tab header that draws one of two looks itself: an inactive tab with a white label, or a wider
 * active tab with a hint mark and a themed label. Only the inactive image takes clicks. A click on
 * an unselected tab calls onTabSelected and then selects it, which also shows the attached content
 * group. The hint and both labels are never added as children, so draw and setPosition handle them
 * directly; setSize should come before setPosition because the layout reads the sizes. Mirroring
 * flips the active image and picks the side that the overlap width and the hint sit on.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

public abstract class TabButton extends Group {

    /**
     * Extra width of the active tab over the inactive one, and how far the mirrored hint sits left
     * of the tab.
     */
    private final float tabOverlap = 30;
    private final CardGame game;
    private Image activeHint;
    private Image inactiveTab, activeTab;
    private ShadowLabel whiteLabel, colorLabel;
    private Group content;
    private float fontScale = 0.74f;
    private boolean mirrored;
    private String textKey;
    private boolean selected = false;

    public TabButton(CardGame g, String key, boolean mirror) {
        game = g;
        textKey = key;
        mirrored = mirror;

        createImages();
        createHint();
        createLabels(game.localize(textKey));
    }

    private void createHint() {
        activeHint = new Image(game.skin.getRegion("ActiveTabHint"));
        activeHint.setColor(ThemeManager.backgroundColor);
    }

    private void createImages() {
        inactiveTab = new Image(game.skin.getRegion("inactiveTabH"));

        TextureRegion activeRegion = new TextureRegion(game.skin.getRegion("activeTabH"));
        // The skin region is copied before flipping, so the shared region stays unflipped.
        if (!mirrored) activeRegion.flip(true, false);

        activeTab = new Image(activeRegion);
        inactiveTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing in this listener clears selection; only setSelected(false) does.
                if (selected)
                    return;

                onTabSelected();
                setSelected(true);
            }
        });

        addActor(inactiveTab);
        addActor(activeTab);

        // Clicks pass through the active image on top to inactiveTab underneath.
        activeTab.setTouchable(Touchable.disabled);
    }

    private void createLabels(String localize) {
        whiteLabel = new ShadowLabel(game.smallFont, localize);
        whiteLabel.setFontScale(fontScale);
        whiteLabel.setColor(Color.WHITE);

        colorLabel = new ShadowLabel(game.boldFont, localize);
        colorLabel.setFontScale(fontScale);

        colorLabel.setColor(ThemeManager.backgroundColor);
    }

    private void updateLabelPosition() {
        // Both labels sit at the inactive tab's center, raised by 7% of the active tab height, so
        // they line up in either state.
        whiteLabel.setPosition(inactiveTab.getX(Align.center),
                inactiveTab.getY(Align.center) + activeTab.getHeight() * 0.07f, Align.center);
        colorLabel.setPosition(inactiveTab.getX(Align.center),
                inactiveTab.getY(Align.center) + activeTab.getHeight() * 0.07f, Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Replaces Group drawing entirely, so only the pieces for the current state are rendered.
        if (selected) {
            activeTab.draw(batch, parentAlpha);
            activeHint.draw(batch, parentAlpha);
            colorLabel.draw(batch, parentAlpha);
        } else {
            inactiveTab.draw(batch, parentAlpha);
            whiteLabel.draw(batch, parentAlpha);
        }
    }

    public void setSelected(boolean s) {

        selected = s;
        if (content != null)
            content.setVisible(s);
    }

    @Override
    public float getY() {
        // setPosition centers both images on the same y, and their heights match, so this is also
        // the inactive tab's y.
        return activeTab.getY();
    }

    public void setMirrored(boolean mirror) {
        if (mirrored != mirror) {
            mirrored = mirror;
            TextureRegion activeRegion = new TextureRegion(game.skin.getRegion("activeTabH"));
            if (!mirrored) activeRegion.flip(true, false);

            activeTab.setDrawable(new TextureRegionDrawable(activeRegion));

            if (!mirrored) activeHint.setRotation(180f);
            else activeHint.setRotation(0);
        }
    }

    public abstract void onTabSelected();

    public void setContent(Group g) {
        content = g;
    }

    public void setLabelScale(float scale) {
        // Scales from the base 0.74 each time, so repeated calls do not compound.
        whiteLabel.setFontScale(fontScale * scale);
        colorLabel.setFontScale(fontScale * scale);

        updateLabelPosition();
    }

    public void setLabelColor(Color targetColor) {
        // Only the inactive label changes color; the active label keeps the theme color.
        whiteLabel.setColor(targetColor);
    }

    public void refreshText() {
        whiteLabel.setText(game.localize(textKey));
        colorLabel.setText(game.localize(textKey));
    }

    @Override
    public boolean remove() {
        // content is not added as a child here, so it is removed from its own parent separately.
        if (content != null)
            content.remove();

        return super.remove();
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        inactiveTab.setPosition(x, y, alignment);
        // Unmirrored, the active tab shares the left edge and its 30-unit overlap extends right;
        // mirrored, it shares the right edge and extends left.
        if (!mirrored)
            activeTab.setPosition(inactiveTab.getX(Align.left), inactiveTab.getY(Align.center), Align.left);
        else
            activeTab.setPosition(inactiveTab.getX(Align.right), inactiveTab.getY(Align.center), Align.right);

        // The mirrored hint starts 30 left of the tab, clamped at x 0.
        float hintX = inactiveTab.getX(Align.left) - tabOverlap;
        if (hintX < 0)
            hintX = 0;
        if (!mirrored)
            activeHint.setPosition(inactiveTab.getX(Align.right),
                    inactiveTab.getY(Align.center) + activeTab.getHeight() * 0.05f, Align.right);
        else
            activeHint.setPosition(hintX, inactiveTab.getY(Align.center) + activeTab.getHeight() * 0.05f
                    , Align.left);

        updateLabelPosition();
    }

    @Override
    public void setSize(float width, float height) {
        if (inactiveTab != null) {
            inactiveTab.setSize(width, height);
            inactiveTab.setOrigin(Align.center);
        }
        if (activeTab != null) {
            activeTab.setSize(width + tabOverlap, height);
            activeTab.setOrigin(Align.center);
        }
        if (activeHint != null) {
            // The hint is 40% of the height tall and 1.2 times that wide, e.g. 38.4 by 32 for a
            // height of 80.
            activeHint.setSize(1.2f * (height * 0.4f), height * 0.4f);
            activeHint.setOrigin(Align.center);
            if (!mirrored)
                activeHint.setRotation(180f);
        }
    }
}
