/*
 * Plays an animation cut from one sprite sheet, split into an 8×8 grid of 64 frames read row by
 * row. Each frame lasts 0.025 s by default. render and GetFrameDelta advance an internal clock,
 * while GetFrame uses a time supplied by the caller. A non-looping animation holds its last frame
 * once finished. The texture belongs to this object and is released by dispose.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class SpriteAnimator implements Disposable {

    private static final int FRAME_COLS = 8;
    private static final int FRAME_ROWS = 8;

    float stateTime;
    boolean loop;

    Texture texture;
    TextureRegion[] frames;

    Animation<TextureRegion> anim;
    TextureRegion currentFrame;

    public SpriteAnimator(String path, boolean loop)
    {
        texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Integer division sets the cell size, so a 1024×1024 sheet gives 128×128 frames, and any
        // leftover pixels at the edges are not used.
        TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / FRAME_COLS, texture.getHeight() / FRAME_ROWS);
        frames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                frames[index++] = tmp[i][j];
            }
        }
        // At the default speed, 64 frames × 0.025 s = 1.6 s for one pass.
        anim = new Animation<TextureRegion>(0.025f, frames);
        stateTime = 0f;

        this.loop = loop;
    }

    public void SetAnimationLength(float sec)
    {
        // The argument is divided by 60. For example, sec = 1.2 gives 0.02 s per frame, so the 64
        // frames take 1.28 s.
        anim.setFrameDuration(sec / 60);
    }

    public void render(SpriteBatch batch, float delta)
    {
        // Once a non-looping animation has finished, the clock stops and the last frame is drawn.
        // Both branches draw at (300, 300) with a size of 256×256.
        if (loop == false && anim.isAnimationFinished(stateTime))
        {
            batch.draw(frames[frames.length - 1], 300, 300, 256, 256);
        }
        else
        {
            stateTime += delta;
            currentFrame = anim.getKeyFrame(stateTime, loop);
            batch.draw(currentFrame, 300, 300, 256, 256);
        }
    }

    /**
     * This checks the given time, not the internal clock.
     */
    public boolean isAnimationFinished(float dt)
    {
        return anim.isAnimationFinished(dt);
    }

    public TextureRegion GetFrameDelta(float delta)
    {
        if (loop == false && anim.isAnimationFinished(stateTime))
        {
            return frames[frames.length - 1];
        }
        else
        {
            // The clock advances before the lookup, so the first call returns the frame at delta,
            // not at 0.
            stateTime += delta;
            return anim.getKeyFrame(stateTime, loop);
        }
    }

    public TextureRegion GetFrame(float time)
    {
        if (loop == false && anim.isAnimationFinished(time))
        {
            return frames[frames.length - 1];
        }
        else
        {
            return anim.getKeyFrame(time, loop);
        }
    }

    public TextureRegion GetFirstFrame()
    {
        return frames[0];
    }

    public TextureRegion GetLastFrame()
    {
        return frames[frames.length-1];
    }

    public void ResetAnimation()
    {
        // Restarts the internal clock used by render and GetFrameDelta. GetFrame is not affected.
        stateTime = 0f;
    }

    @Override
    public void dispose() {
        texture.dispose();
    }
}
