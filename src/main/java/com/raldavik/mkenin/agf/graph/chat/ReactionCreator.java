/*
 * Builds Reaction badges with their origin at the top, either new for one player with a given
 * smile or restored from Preferences under an id.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class ReactionCreator {
    private final GdxGame _gdxGame;
    private TextureRegion[] _smilesOneTR;

    public ReactionCreator(GdxGame gdxGame, TextureRegion[] smilesOneTR) {
        _gdxGame = gdxGame;
        _smilesOneTR = smilesOneTR;
    }

    /**
     * The shared smile texture array is indexed by smile, so smile must be a valid index into it.
     */
    public Reaction createReaction(int smile,int playerId, String name) {
        Reaction r = new Reaction(_gdxGame, smile, _smilesOneTR);
        r.addPlayer(playerId, name);
        r.setOrigin(Align.top);
        return r;
    }

    public Reaction createReaction(Preferences prefs,  String id) {
        Reaction r = new Reaction(_gdxGame, prefs, id);
        r.setOrigin(Align.top);
        return r;
    }

}
