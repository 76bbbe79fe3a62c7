/*
 * Image that flips horizontally without end. It squeezes to zero width over 0.7 s, mirrors its
 * region, then widens back over 0.7 s.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class PulsingImage extends Image {

    private final TextureRegion region;

    public PulsingImage(TextureRegion drawable) {
        super(drawable);
        region = drawable;
        setSize(50, 50);
        setOrigin(Align.center);

        addAction(Actions.scaleTo(0, 1, 0.7f));
    }

    @Override
    public void act(float delta) {

        if (getActions().isEmpty()) {
            if (getScaleX() == 0) {
                // Mirrors the constructor's region object in place, not a copy, so any other
                // holder of that region sees it flipped too.
                this.region.flip(true, false);
                addAction(Actions.scaleTo(1, 1, 0.7f));
            } else addAction(Actions.scaleTo(0, 1, 0.7f));
        }

        super.act(delta);
    }
}
