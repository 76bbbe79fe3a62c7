/*
 * A scene2d image that plays a sprite animation for one backgammon die and carries the die's value
 * and a used flag. act advances the animation clock and swaps in the current frame; draw then
 * renders it with a dark offset shadow while the die is unused, or faded and without a shadow once
 * use has been called.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.backgammon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.graph.SpriteAnimator;

public class ScreenDice extends Image {
    private SpriteAnimator spAnimator;
    private int power;
    private float stateTime;
    private boolean used;

    public ScreenDice(SpriteAnimator spAnimator, Vector2 pos, Vector2 mult, float rotation)
    {
        this(spAnimator, pos.x, pos.y, mult.x, mult.y, rotation);
        // Only this constructor turns off touch input; the float constructor keeps the actor's
        // default touchability.
        super.setTouchable(Touchable.disabled);
    }

    public ScreenDice(SpriteAnimator spAnimator, float x, float y, float scaleX, float scaleY, float rotation)    {
        super(spAnimator.GetFirstFrame());
        // The scaleX/scaleY arguments become the actor's width and height; size is set before
        // position so the center alignment uses the final size.
        this.setSize(scaleX, scaleY);
        this.setPosition(x, y, Align.center);
        // Rotation pivots around the center.
        this.setOrigin(Align.center);
        this.setRotation(rotation);
        this.spAnimator = spAnimator;
        stateTime = 0f;
        used = false;
    }
    public void SetAnimator(SpriteAnimator spAnimator)
    {
        // Resetting the clock and the used flag lets a die be reused for a new roll, starting from
        // the first frame.
        this.spAnimator = spAnimator;
        this.setDrawable(new TextureRegionDrawable(spAnimator.GetFirstFrame()));
        stateTime = 0f;
        used = false;
    }
    public void setPower(int power) {
        this.power = power;
    }
    public int getPower() {
        return power;
    }
    public void use() {
        used = true;
    }
    public boolean isUsed() {
        return used;
    }
    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (!used) {
            // draw shadow
            batch.setColor(new Color(0,0,0,0.4f));
            // The shadow is the current frame at 0.9 scale under a 40% black tint, its lower-left
            // corner 65 px left of and below the die's center.
            batch.draw(spAnimator.GetFrame(stateTime), getX(Align.center)-65, getY(Align.center)-65,
                    getOriginX(), getOriginY(), getWidth(), getHeight(), 0.9f, 0.9f, getRotation());
            // The tint is reset so the die itself is not darkened.
            batch.setColor(Color.WHITE);
            // draw dice
            super.draw(batch, parentAlpha);
        }
        else
            super.draw(batch, 0.8f);
    }
    @Override
    public void act(float delta) {
        stateTime += delta;
        // A new drawable is built for every act call, so draw always shows the frame for the
        // accumulated stateTime.
        setDrawable(new TextureRegionDrawable(spAnimator.GetFrame(stateTime)));
        super.act(delta);
    }
}
