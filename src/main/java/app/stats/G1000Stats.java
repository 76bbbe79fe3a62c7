/*
 * Base counters plus five integer averages, persisted under key prefix "g1000" in preferences and
 * the legacy stream.
 */
package app.stats;

import com.badlogic.gdx.Preferences;

import java.io.DataInputStream;
import java.io.IOException;

public class G1000Stats extends GameStats {

    public int avrRounds;   // - среднее количество раундов в игре
    public int avrPoints;   // - среднеее количество баллов в раунде
    public int avrRospis;
    public int avrBolt;
    public int avrBochka;

    public G1000Stats() {
        keyPrefix = "g1000";
    }

    @Override
    public void reset() {
        super.reset();
        avrRounds = 0;
        avrPoints = 0;
        avrRospis = 0;
        avrBolt = 0;
        avrBochka = 0;
    }

    @Override
    void readPreferences(Preferences prefs) {
        super.readPreferences(prefs);
        // These keys are read without defaults, so missing ones load as 0, unlike the slot readers
        // that keep the current value.
        avrRounds = prefs.getInteger("avrRounds");
        avrPoints = prefs.getInteger("avrPoints");
        avrRospis = prefs.getInteger("avrRospis");
        avrBolt = prefs.getInteger("avrBolt");
        avrBochka = prefs.getInteger("avrBochka");
    }

    @Override
    boolean readStream(DataInputStream dis) throws IOException {
        // Reads the base fields itself instead of calling super.readStream, then the five extras:
        // int, long, int, int and five ints, 40 bytes in all.
        numGames = dis.readInt();
        allTime = dis.readLong();
        numWin = dis.readInt();
        percentWin = dis.readInt();
        avrRounds = dis.readInt();
        avrPoints = dis.readInt();
        avrRospis = dis.readInt();
        avrBolt = dis.readInt();
        avrBochka = dis.readInt();
        return true;
    }

    @Override
    void writePreferences(Preferences prefs) {
        super.writePreferences(prefs);
        prefs.putInteger("avrRounds", avrRounds);
        prefs.putInteger("avrPoints", avrPoints);
        prefs.putInteger("avrRospis", avrRospis);
        prefs.putInteger("avrBolt", avrBolt);
        prefs.putInteger("avrBochka", avrBochka);
    }
}
