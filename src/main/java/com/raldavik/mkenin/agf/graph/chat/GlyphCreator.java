/*
 * Makes glyphs fresh from message content, or restores them from preferences by a stored type
 * constant.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.raldavik.mkenin.agf.GdxGame;

/*
 * Creates glyphs
 * */
public class GlyphCreator {
    private final GdxGame _gdxGame;
    //==================================================
    public GlyphCreator(GdxGame gdxGame) {
        _gdxGame = gdxGame;
    }

    /**
     * Any type other than the two constants yields a placeholder text glyph with a black
     * background instead of an exception.
     */
    public Glyph load(int type, Preferences pref, String keyPref) {
        if (type == Glyph.TYPE_TEXT) {
            return new Text(_gdxGame, pref, keyPref);
        } else if (type == Glyph.TYPE_IMAGE) {
            return new Image(_gdxGame, pref, keyPref);
        } else {
            // unknown glyph type
            return CreateTextGlyph("empty", Color.BLACK);
        }
    }

    //==================================================
    public Glyph CreateTextGlyph(String message, Color bkColor) {
        // Every text glyph made here receives 0.65f as its last constructor argument.
        return new Text(_gdxGame, message, bkColor, 0.65f);
    }

    public Glyph CreateImageGlyph(byte[] buf) {
        return new Image(_gdxGame, buf);
    }
}
