/*
 * Holds one board point as a stack of checkers, keeping each checker's back-reference to its place
 * in step with pushes, pops and loads, and saves or loads the checkers and a dice value through
 * libGDX Preferences under a key prefix given by the caller.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;
import java.util.ArrayList;

public class BoardPlace  implements Serializable {
    private final int _id;
    private int _diceNumToMove;
    /**
     * The last element is the top of the stack used by peekChecker, popChecker and pushChecker.
     */
    protected final ArrayList<Checker> _checkers;

    public BoardPlace( int id )
    {
        _id = id;
        _checkers = new ArrayList<Checker>();
    }

    public Checker getChecker(int ind)
    {
        return _checkers.get(ind);
    }

    public int getDiceNumToMove()
    {
        return _diceNumToMove;
    }

    public int getId()
    {
        return _id;
    }

    public int getNumCheckers()
    {
        return _checkers.size();
    }

    public void load(Preferences prefs, String tag) {
        _diceNumToMove = prefs.getInteger(tag+"_diceNumToMove");
        // A missing size key gives 0, which leaves the place empty after the clear.
        int numObjects = prefs.getInteger(tag+"_checkers_size", 0);
        _checkers.clear();
        for (int i = 0; i < numObjects; i++) {
            Checker obj = new Checker();
            obj.load(prefs,tag+"_checkers_"+i);
            _checkers.add( obj );
            obj.setBoardPlace(this);
        }
    }

    public Checker peekChecker()
    {
        // Throws IndexOutOfBoundsException on an empty place, as popChecker does.
        return _checkers.get(_checkers.size() - 1);
    }

    public Checker popChecker()
    {
        Checker checker = _checkers.remove(_checkers.size()-1);
        // Clearing the back-reference keeps a removed checker from still pointing at this place.
        checker.setBoardPlace(null);
        return checker;
    }

    public void pushChecker(Checker checker)
    {
        _checkers.add( checker );
        checker.setBoardPlace( this );
    }

    public void save(Preferences prefs, String tag) {
        prefs.putInteger(tag + "_id", _id);
        prefs.putInteger(tag + "_diceNumToMove", _diceNumToMove);

        // Checkers are written under tag_checkers_0 onward, the same keys load reads back.
        prefs.putInteger(tag+"_checkers_size", _checkers.size());
        for (int i = 0; i < _checkers.size(); i++) {
            Checker obj = _checkers.get(i);
            obj.save(prefs,tag+"_checkers_"+i);
        }
    }

    public void setDiceNumToMove( int val )
    {
        _diceNumToMove = val;
    }
}
