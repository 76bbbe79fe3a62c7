/*
 * Seat data for this game: the occupant's name, numeric id and AFK flag, on top of the base card
 * seat. Name and id are saved and loaded with the base seat data under the given key prefix. The
 * AFK flag is not saved, and newGame leaves all of it unchanged.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;

public class Holdem6PlusPlayerPlace extends CardGamePlayerPlace {
    public Holdem6PlusPlayerPlace() {
    }
    private String _name = "";
    private int _id;
    private boolean _afk = false;
    public int getId()
    {
        return _id;
    }

    public String getName() {
        return _name;
    }
    public boolean isAFK()
    {
        return _afk;
    }
    //Загрузка данных игрока
    @Override
    public boolean load(Preferences preferences, String prefix) {
        // Loads the base data first; the base result is ignored and true is always returned.
        super.load(preferences, prefix);
        _name = preferences.getString(prefix + "_name");
        _id = preferences.getInteger(prefix + "_id");
        return true;
    }

    @Override
    public void newGame() {

    }
    //Сохранение данных игрока
    @Override
    public void save(Preferences preferences, String prefix) {
        super.save(preferences, prefix);
        preferences.putString(prefix + "_name", _name);
        preferences.putInteger(prefix + "_id", _id);
    }

    public void setAFK(boolean value)
    {
        _afk = value;
    }

    public void setID(int id)
    {
        _id = id;
    }

    public void setName (String name){
        _name = name;
    }
}
