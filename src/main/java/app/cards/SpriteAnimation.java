/*
 * Loads a sheet laid out as an 8 × 8 grid and splits it into 64 frames, read row by row. The
 * frames play at 40 per second, 1.6 seconds in all. Callers pass their own elapsed time to
 * getFrame.
 */
package app.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class SpriteAnimation implements Disposable{
    Texture texture;
    TextureRegion[] frames;
    Animation animation;
    float stateTime;
    boolean looping;

    public SpriteAnimation(String filePath, boolean looping) {
        texture = new Texture(Gdx.files.internal(filePath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Cell sizes use integer division: a sheet 1001 pixels wide gives 125-pixel cells, and the
        // extra pixel is left out.
        TextureRegion[][] tmp = TextureRegion.split(texture,
            texture.getWidth() / 8,
            texture.getHeight() / 8);

        frames = new TextureRegion[8 * 8];
        int index = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                frames[index++] = tmp[i][j];
            }
        }
        animation = new Animation<TextureRegion>(1 / 40f, frames);
        stateTime = 0f;
        this.looping = looping;
    }

    public TextureRegion getFirstFrame() {
        return frames[0];
    }

    public TextureRegion getFrame(float stateTime) {
        // A non-looping animation past its end holds the last frame; a looping one wraps around
        // through getKeyFrame.
        if (looping == false && animation.isAnimationFinished(stateTime)) {
            return frames[frames.length - 1];
        }
        return (TextureRegion) animation.getKeyFrame(stateTime, looping);
    }

    @Override
    public void dispose() {
        // Frees the single texture that every frame region points into.
        texture.dispose();
    }
}
