/*
 * Animates an image as a card that keeps turning over: it shrinks to zero width about its centre
 * in 0.7 seconds, mirrors its region and grows back, repeating as long as act runs.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class SwordObject extends Image {
    private final TextureRegion _regImage;
    public SwordObject(TextureRegion regImage) {
        super(regImage);
        _regImage=regImage;
        setSize(50, 50);
        setOrigin(Align.center);
        addAction(Actions.scaleTo(0f, 1, .7f));
    }
    @Override
    public void act(final float delta) {
        // A step is queued only after the previous one ends. Exactly 0 marks the end of a shrink
        // because scaleTo finishes on its target. The flip mirrors the passed region itself.
        if (getActions().isEmpty()) {
            if (getScaleX() == 0) {
                _regImage.flip(true, false);
                addAction(Actions.scaleTo(1, 1, .7f));
            } else {
                addAction(Actions.scaleTo(0f, 1, .7f));
            }
        }
        super.act(delta);
    }
}
