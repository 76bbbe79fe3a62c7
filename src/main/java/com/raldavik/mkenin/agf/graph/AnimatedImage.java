/*
 * A scene2d Image that plays an Animation by changing its drawable's region on every act call.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {

    protected Animation<TextureRegion> animation;

    private float stateTime = 0;

    public AnimatedImage(Animation<TextureRegion> anim) {
        // Shows the first frame at construction, because act assumes the drawable is already a
        // TextureRegionDrawable.
        super(anim.getKeyFrame(0));
        this.animation = anim;
    }

    /**
     * stateTime grows by delta before the frame lookup, and looping wraps any time past the
     * animation's length.
     */
    @Override
    public void act(float delta) {
        ((TextureRegionDrawable)getDrawable()).setRegion(animation.getKeyFrame(stateTime+=delta,true));
        super.act(delta);
    }

}
