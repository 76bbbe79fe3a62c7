/*
 * Adds turn and money totals to the base counters and persists them after the base fields in every
 * store.
 */
package app.stats;

import com.badlogic.gdx.Preferences;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class MoneyStats extends GameStats {
    public int numTurns;
    public int winMoney;
    public int lostMoney;

    @Override
    public void reset() {
        super.reset();
        numTurns = 0;
        winMoney = 0;
        lostMoney = 0;
    }

    @Override
    void readPreferences(Preferences prefs) {
        super.readPreferences(prefs);
        numTurns = prefs.getInteger("numTurns");
        winMoney = prefs.getInteger("winMoney");
        lostMoney = prefs.getInteger("lostMoney");
    }

    @Override
    boolean readStream(DataInputStream dis) throws IOException {
        // The legacy stream holds the base fields first, so super must read before these three
        // ints: 20 bytes of base fields, then these 12, 32 in all.
        super.readStream(dis);
        numTurns = dis.readInt();
        winMoney = dis.readInt();
        lostMoney = dis.readInt();
        return true;
    }


    @Override
    void writePreferences(Preferences prefs) {
        super.writePreferences(prefs);
        prefs.putInteger("numTurns", numTurns);
        prefs.putInteger("winMoney", winMoney);
        prefs.putInteger("lostMoney", lostMoney);
    }
}
