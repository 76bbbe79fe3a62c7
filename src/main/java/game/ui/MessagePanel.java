/*
 * Fixed 760 by 300 panel centred in the view. A nine-patch backdrop is stretched to its size, and
 * helper methods add text labels at the top, centre or lower part.
 */
package game.ui;

import app.cards.ShadowLabel;
import app.ui.dialog.ScaledGroup;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class MessagePanel extends ScaledGroup {

    private final Image backdrop;

    public MessagePanel(CardGame game) {
        super(game);
        backdrop = new Image(game.skin.getPatch("simpleBlueRect9"));
        // The size is set before layout because centring on the view uses the panel's own size.
        setSize(760, 300);
        setOrigin(Align.center);
        layout();
        // The backdrop is added before any label, so labels added later draw above it; children
        // draw in order.
        addActor(backdrop);
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    public void addLowerLabel(String message) {
        ShadowLabel label = new ShadowLabel(game.smallFont, message);
        label.setFontScale(0.8f);
        // Placed 80 units below the centre, at the same 0.8 scale as the centre label.
        label.setPosition(getWidth()*0.5f, getHeight()*0.5f - 80, Align.center);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
    }

    public void addCenterLabel(String message) {
        ShadowLabel label = new ShadowLabel(game.smallFont, message);
        label.setFontScale(0.8f);
        label.setPosition(getWidth()*0.5f, getHeight()*0.5f, Align.center);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
    }

    public void addTopLabel(String message) {
        ShadowLabel label = new ShadowLabel(game.smallFont, message);
        // The label's top edge sits 40 units below the panel top, at the font's default scale.
        label.setPosition(getWidth()*0.5f, getHeight()-40, Align.top);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // the super constructor may call this before the backdrop exists
        if (backdrop != null) backdrop.setSize(width, height);
    }
}
