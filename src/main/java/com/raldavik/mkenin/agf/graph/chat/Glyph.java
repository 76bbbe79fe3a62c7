/*
 * Defines the contract for one piece of chat content: a disposable scene2d actor that can apply a
 * position fade shader, save and load itself under a preferences key, report its type constant and
 * report extra rectangle width.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/*
 * A single piece of chat message content (text or image).
 * */
public abstract class Glyph extends Actor implements Disposable {
    /**
     * Values returned by getType; GlyphCreator.load dispatches on them.
     */
    public static int TYPE_TEXT = 0;
    public static int TYPE_IMAGE = 1;

    abstract void usePositionFade(float _fadeUp, float _fadeDown, float _fadeLenght, ShaderProgram fadeShader);
    abstract void save(Preferences pref, String keyPref);
    abstract void load(Preferences pref, String keyPref);
    abstract int getType();
    abstract float getAddWidthToRect();
}
