/*
 * Keeps three per-seat counters for this game: the eyes building toward eyesToCoat, and the
 * trump-ace and last-nine counters that the board wraps after two and reads when it builds a new
 * pack. load reads them before delegating to the base load, save writes them before the base save,
 * and newGame zeroes all three.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import util.PointsFormatter;

import androidx.compose.foundation.text.input.o_2;

import com.badlogic.gdx.Preferences;
import com.google.android.gms.measurement.internal.a_2;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;

public class CoatGamePlayerPlace extends CardGamePlayerPlace
{
    public int eyes;
    public int trumpAces;
    public int nineCards;

    @Override
    public boolean load(Preferences prefs, String playerPerfix)
    {
        eyes = a_2.f(0, prefs, playerPerfix, "eyes");
        trumpAces = a_2.f(0, prefs, playerPerfix, "trumpAces");
        nineCards = a_2.f(0, prefs, playerPerfix, "nineCards");
        return super.load(prefs, playerPerfix);
    }

    @Override
    public void newGame()
    {
        super.newGame();
        eyes = 0;
        trumpAces = 0;
        nineCards = 0;
    }

    @Override
    public void save(Preferences prefs, String playerPerfix)
    {
        prefs.putInteger(PointsFormatter.putInt(prefs, PointsFormatter.putInt(prefs, o_2.l(playerPerfix, "eyes"), eyes,
                playerPerfix, "trumpAces"), trumpAces, playerPerfix, "nineCards"), nineCards);
        super.save(prefs, playerPerfix);
    }
}
