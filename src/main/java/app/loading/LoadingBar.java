package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Loading bar of the logo screen: a dark track and a light fill whose width follows the percent
 * given to setProgress.
 */
public class LoadingBar extends Group {
    private final Image track;
    private final Image fill;
    private final Texture texture;

    public LoadingBar(CardGame game) {
        Pixmap px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        px.setColor(Color.WHITE);
        px.fill();
        texture = new Texture(px);
        px.dispose();
        track = new Image(texture);
        track.setColor(0, 0, 0, 0.5f);
        addActor(track);
        fill = new Image(texture);
        fill.setColor(1, 1, 1, 0.9f);
        addActor(fill);
    }

    public void setBarBounds(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
        track.setSize(width, height);
        fill.setSize(0, height);
    }

    /**
     * percent runs from 0 to 100; the fill takes that share of the bar's width. The other two
     * values are the ones LogoScreen passes along and do not change the fill.
     */
    public void setProgress(int percent, int step, float factor) {
        fill.setSize(getWidth() * Math.max(0, Math.min(100, percent)) / 100f, getHeight());
    }

    @Override
    public boolean remove() {
        texture.dispose();
        return super.remove();
    }
}
