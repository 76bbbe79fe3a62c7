/*
 * Player that also owns a CardPack, saved and loaded under baseTag + "pack_", e.g.
 * "place_1_player_pack_numCards" for seat 1.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

public abstract class PlayerCardGame extends Player {
    public CardPack _pack;

    public PlayerCardGame(){}

    public PlayerCardGame(BaseGame game, int ID) {
        super(game, ID);
    }

    @Override
    public boolean load(Preferences prefs, String baseTag){
        if(!super.load(prefs, baseTag))
            return false;
        if(_pack != null)
            return _pack.load( prefs, baseTag + "pack_");
        return true;
    }

    @Override
    public void save(Preferences prefs, String baseTag){
        super.save(prefs, baseTag);
        if(_pack != null)
            _pack.save(prefs, baseTag + "pack_");
    }

    protected void setPack(CardPack pa){
        _pack = pa;
    }
}
