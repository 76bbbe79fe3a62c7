/*
 * Modal menu of five localized rows, each an icon at x 100 and a label at x 185 on the same
 * centerline. The constructor sizes and positions the dialog before adding items, because row
 * positions are computed from the current height.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

public class SettingsMenu extends ModalDialog {

    public SettingsMenu(CardGame g) {
        super(g, true, true);

        initSize();

        addCloseButton();

        addItems();

        addBackdropClickListener();
    }

    protected void addItem(int row, TextureRegion img, float scale, String text) {

        // Rows step down by height/6.5 from 80% of the height; at a height of 700 they are about
        // 107.7 apart, with row 0 at 560 and row 4 at about 129.
        float y = getHeight() * 0.80f - rowHeight() * row;

        Image image = new Image(img);

        image.setSize(scale * 65, 65);
        image.setPosition(100, y, Align.center);

        // Icons are tinted with the theme color unless alternative icons are on.
        if (!game.altIcons) image.setColor(ThemeManager.backgroundColor);
        addActor(image);

        ShadowLabel label = new ShadowLabel(game.boldFont, game.localize(text));
        label.setFontScale(0.7f);
        label.setPosition(185, y, Align.left);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
    }

    protected void addIconItem(int row, String imgName, float scale, String text) {
        addItem(row, game.skin.getRegion(imgName), scale, text);
    }

    protected void initSize() {
        setSize(600, 700);
        layout();
    }

    protected float rowHeight() {
        return getHeight() / 6.5f;
    }

    @Override
    protected void layout() {
        // Centered when the stage has more than 240 units to spare, otherwise pinned 120 below the
        // top of the view.
        if (getHeight() < game.getCurrentStage().getHeight() - 240)
            setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        else
            setPosition(game.getHalfViewWidth(), game.getViewHeight() - 120, Align.top);
    }

    protected void addItems() {
        // 40*1.15/50 is 0.92, which gives icons 59.8 wide by 65 high.
        float scale = 40 * 1.15f / 50;
        addIconItem(0, "settingsIcon", scale, "settingsStr");

        scale = game.altIcons ? 0.66f : 1.0f;
        addIconItem(1, game.altIcons ? "question" : "rulesIcon", scale, "gameRulesStr");

        addIconItem(2, "agreementsIcon", 1.02f, "agreementsStr");
        addIconItem(3, "boardIcon", 40 * 1.1f / 50, "boardSelectStr");
        addIconItem(4, "backgroundIcon", 40 * 1.1f / 50, "backSelectStr");
    }
}
