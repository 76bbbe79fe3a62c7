/*
 * Group with a panel-tinted nine-patch background, held in closeImage and resized with the group
 * through setSize; subclasses get the game context and an empty onHide hook.
 */
package app.emoji;

import app.ui.theme.ThemeManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class ThemedGroup extends Group {

    private Image closeImage;
    final CardGame context;

    public ThemedGroup(CardGame context, NinePatch background) {
        this.context = context;
        addBackground(background);
    }

    private void addBackground(NinePatch background) {
        closeImage = new Image(background);
        closeImage.setColor(ThemeManager.panelColor);
        addActor(closeImage);
    }

    public void onHide() {
        return;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        closeImage.setSize(width, height);
        // The origin is recentred after each resize so scaling and rotation pivot on the middle.
        setOrigin(Align.center);
    }
}
