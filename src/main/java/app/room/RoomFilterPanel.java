/*
 * Builds a centred 1100 by 700 settings-style panel that lists six room options, each shown as an
 * icon with a text key. It reuses the row and item machinery inherited from SettingsMenu.
 */
package app.room;

import app.ui.dialog.SettingsMenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class RoomFilterPanel extends SettingsMenu {

    public RoomFilterPanel(CardGame game) {
        super(game);
    }

    @Override
    protected void initSize() {
        setSize(1100, 700);
        // The panel is centred with Align.center, which offsets by the current size, so setSize
        // has to come first.
        layout();
    }

    @Override
    protected float rowHeight() {
        // At the 700 height set in initSize, this gives 700 / 7.6 ≈ 92.1 per row.
        return getHeight() / 7.6f;
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    @Override
    protected void addItems() {
        // The trust row has no skin region name, so its texture is picked by the colour scheme.
        Texture tex = game.darkScheme ? game.getTexture3("elite/trustRoom.png") : game.getTexture3("elite/trustRoomLight.png");

        addIconItem(0, "roomRating", 1f, "roomRatingStr");
        addItem(1, new TextureRegion(tex), 1f, "roomTrustStr");
        addIconItem(2, "roomRandom", 1f, "roomRandomStr");
        addIconItem(3, "roomNoHint", 1f, "roomNoHintStr");
        addIconItem(4, "roomBlitz", 1f, "roomBlitzStr");
        addIconItem(5, "room\u04252", 1f, "roomX2Str");
    }
}
