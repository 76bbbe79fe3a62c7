/*
 * Adds three slots of record, turn, time, win and money statistics to the base counters, one array
 * entry per slot. Preference keys append the slot index to a name, the legacy stream stores slots
 * back to back, and JSON writes the int arrays as fields while the transient totalTime array
 * travels as separate "allTime_i" values.
 */
package app.stats;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class RecordStats extends GameStats {
    /**
     * Initialized before the arrays below, which take their length from it.
     */
    int recordCount = 3;
    public int[] record = new int[recordCount];
    public int[] turns = new int[recordCount];
    public transient long[] totalTime = new long[recordCount];
    public int[] numWinTurns = new int[recordCount];
    public int[] winPercent = new int[recordCount];
    public int[] numWinMoney = new int[recordCount];
    public int[] numLostMoney = new int[recordCount];
    public int[] avrWin = new int[recordCount];
    public int[] avrRate = new int[recordCount];


    @Override
    public void reset() {
        // Each array is replaced by a new zero-filled one; references taken earlier keep their old
        // contents.
        record = new int[recordCount];
        turns = new int[recordCount];
        totalTime = new long[recordCount];
        numWinTurns = new int[recordCount];
        winPercent = new int[recordCount];
        numWinMoney = new int[recordCount];
        numLostMoney = new int[recordCount];
        avrWin = new int[recordCount];
        avrRate = new int[recordCount];
    }

    /**
     * Base counters first, then each slot with the current entry as default, so missing keys keep
     * in-memory values. Field and key names differ: turns uses "numTurns" plus the index and
     * totalTime uses "allTime" plus the index, e.g. "allTime0", distinct from the base's unindexed
     * "allTime".
     */
    @Override
    void readPreferences(Preferences prefs) {
        super.readPreferences(prefs);
        for (int i = 0; i < recordCount; i++) {
            record[i] = prefs.getInteger("record" + i, record[i]);
            turns[i] = prefs.getInteger("numTurns" + i, turns[i]);
            numWinTurns[i] = prefs.getInteger("numWinTurns" + i, numWinTurns[i]);
            winPercent[i] = prefs.getInteger("percentWin" + i, winPercent[i]);
           numWinMoney[i] = prefs.getInteger("numWinMoney" + i, numWinMoney[i]);
            numLostMoney[i] = prefs.getInteger("numLostMoney" + i, numLostMoney[i]);
           avrWin[i] = prefs.getInteger("avrWin" + i, avrWin[i]);
            avrRate[i] = prefs.getInteger("avrRate" + i, avrRate[i]);
            totalTime[i] = prefs.getLong("allTime" + i, totalTime[i]);
        }
    }

    /**
     * Per slot: int record, int turns, long totalTime, then six ints, 8+8+24 = 40 bytes, 120 for
     * three slots; this order must match the legacy file.
     */
    @Override
    boolean readStream(DataInputStream dis) throws IOException {
        for (int i = 0; i < recordCount; i++) {
            record[i] = dis.readInt();
            turns[i] = dis.readInt();
            totalTime[i] = dis.readLong();
            numWinTurns[i] = dis.readInt();
            winPercent[i] = dis.readInt();
            numWinMoney[i] = dis.readInt();
            numLostMoney[i] = dis.readInt();
            avrWin[i] = dis.readInt();
            avrRate[i] = dis.readInt();
        }
        return true;
    }

    /**
     * Must use exactly the key names readPreferences reads, or saved values are lost on the next
     * load.
     */
    void writePreferences(Preferences prefs) {
        super.writePreferences(prefs);
        for (int i = 0; i < recordCount; i++) {
            prefs.putInteger("record" + i, record[i]);
            prefs.putInteger("numTurns" + i, turns[i]);
            prefs.putInteger("numWinTurns" + i, numWinTurns[i]);
            prefs.putInteger("percentWin" + i, winPercent[i]);
            prefs.putInteger("numWinMoney" + i, numWinMoney[i]);
            prefs.putInteger("numLostMoney" + i, numLostMoney[i]);
            prefs.putInteger("avrWin" + i, avrWin[i]);
            prefs.putInteger("avrRate" + i, avrRate[i]);
            prefs.putLong("allTime" + i, totalTime[i]);
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        boolean b = json.getIgnoreUnknownFields();
        json.setIgnoreUnknownFields(true);
        json.readFields(this, jsonData);

        // totalTime is recreated, so an "allTime_i" key absent from the JSON gives 0 for that
        // slot.
        totalTime = new long[recordCount];
        for (int i = 0; i < recordCount; i++) {
            if (jsonData.has("allTime_" + i))
                totalTime[i] = jsonData.getLong("allTime_" + i);
        }
        json.setIgnoreUnknownFields(b);
    }

    @Override
    public void write(Json json) {
        // super.write covers non-transient fields and the unindexed "allTime"; the loop adds
        // "allTime_0" to "allTime_2".
        super.write(json);
        for (int i = 0; i < recordCount; i++)
            json.writeValue("allTime_" + i, totalTime[i]);
    }
}
