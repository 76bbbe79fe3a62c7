/*
 * Represents a checker with a color, an id and the board place it currently sits on, and saves or
 * loads the color and id through libGDX Preferences.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;

public class Checker  implements Serializable {
    private COLOR _color;
    private int _id;
    /**
     * BoardPlace sets this on push and load and clears it on pop; it is null while the checker is
     * on no place.
     */
    private BoardPlace _boardPlace = null;

    public BoardPlace getBoardPlace()
    {
        return _boardPlace;
    }

    public enum COLOR {
        WHITE,
        BLACK
    }

    public COLOR getColor()
    {
        return _color;
    }

    public int getId() {
        return _id;
    }

    public void load(Preferences prefs, String tag) {
        _id = prefs.getInteger(tag + "_id");
        int ordinal = prefs.getInteger(tag + "_color");
        // The color is stored as its enum ordinal, so reordering COLOR changes what saved data
        // loads as, and an ordinal outside 0..1 throws.
        _color = COLOR.values()[ordinal];
    }

    public void save(Preferences prefs, String tag) {
        prefs.putInteger(tag + "_id", _id);
        prefs.putInteger(tag + "_color", _color.ordinal());
    }

    public void setBoardPlace( BoardPlace boardPlace )
    {
        _boardPlace = boardPlace;
    }

    public Checker(COLOR color, int id) {
        _color = color;
        _id = id;
    }

    /**
     * Leaves the color null until load fills it in.
     */
    public Checker() {
    }
}
