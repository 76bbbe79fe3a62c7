/*
 * Scene actor that plays a SpriteAnimation. Each act step advances a clock and swaps in the frame
 * for that time, and draw first paints a translucent black, slightly shrunk copy of the same frame
 * as a shadow under the image. Once finish() is called, the shadow is dropped and the image is
 * drawn at 0.75 alpha, though frames keep advancing. setAnimation restarts the clock and clears
 * that flag.
 */
package app.talvotix;

import app.cards.SpriteAnimation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Объект для отображения анимации на сцене
 */
public class AnimatedImage extends Image {

    /**
     * Shadow shift on both axes, kept at 0.42 of the width by setSize; a 100-wide image gets 42.
     */
    private float shadowOffset;

    private SpriteAnimation animation;
    /**
     * Seconds since the current animation started; setAnimation resets it to 0.
     */
    private float stateTime;

    /**
     * Завершена ли анимация
     */
    private boolean finished;

    /**
     * Создает объект с указанной анимацией и заданным размером
     *
     * @param initialAnimation спрайтовая анимация для отображения объекта
     * @param x                координата центра по X
     * @param y                координата центра по Y
     * @param width            ширина
     * @param height           высота
     * @param rotation         поворот
     */
    public AnimatedImage(SpriteAnimation initialAnimation, float x, float y,
                         float width, float height, float rotation) {
        super(initialAnimation.getFirstFrame());
        setSize(width, height);
        setPosition(x, y, Align.center);
        setOrigin(Align.center);
        setRotation(rotation);
        animation = initialAnimation;
        stateTime = 0;
        finished = false;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        // A new drawable each step, so the image shows the frame that matches stateTime.
        setDrawable(new TextureRegionDrawable(animation.getFrame(stateTime)));
        super.act(delta);
    }

    public void setAnimation(SpriteAnimation animation) {
        this.animation = animation;
        setDrawable(new TextureRegionDrawable(animation.getFirstFrame()));
        stateTime = 0;
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!finished) {
            batch.setColor(new Color(0, 0, 0, .4f));
            // The shadow's corner sits at the actor's center minus shadowOffset on both axes,
            // scaled 0.9 about the origin: a 100x100 actor centered at (200,200) gets its shadow
            // corner at (158,158).
            batch.draw(animation.getFrame(stateTime),
                    getX(Align.center) - shadowOffset, getY(Align.center) - shadowOffset,
                    getOriginX(), getOriginY(), getWidth(), getHeight(), 0.9f, 0.9f,
                    getRotation());
            batch.setColor(Color.WHITE);
            super.draw(batch, parentAlpha);
        } else super.draw(batch, 0.75f);
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        setOrigin(Align.center);
        shadowOffset = w * 0.42f;
    }
}
