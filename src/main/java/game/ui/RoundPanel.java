/*
 * Gives subclasses a rounded white background that follows the panel's size. Input is disabled, so
 * neither the panel nor its children receive touches.
 */
package game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class RoundPanel extends Group {
    private final Image background;
    protected final CardGame gameContext;

    public RoundPanel(CardGame gameContext) {
        this.gameContext = gameContext;
        this.background = new Image(gameContext.skin.getRegion("whiteRound"));
        addActor(this.background);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Re-centring the origin after each resize keeps scaling about the middle of the new size.
        setOrigin(Align.center);
        if (this.background != null) {
            this.background.setSize(width, height);
        }
    }
}
