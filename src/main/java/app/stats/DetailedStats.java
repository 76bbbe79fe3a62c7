/*
 * Extends the base counters with per-slot statistics held in parallel arrays, one entry per slot
 * from 0 to recordCount-1. Preferences store each entry under a key name followed by the slot
 * index, while the legacy binary stream holds the slots one after another. For JSON, the int
 * arrays go through the default field serializer, and the transient long arrays are written and
 * read by hand as "name_i" values. reset replaces every array; preference and stream reads refill
 * the arrays in place, and JSON reads recreate the time arrays.
 */
package app.stats;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class DetailedStats extends GameStats {
    /**
     * Field initializers run in declaration order, so this is 3 before the arrays below take their
     * length from it; changing it changes every array length and the number of indexed keys and
     * stream slots.
     */
    int recordCount = 3;

    /**
     * Slot i of every array describes the same record; preference keys append i, so slot 2 of
     * record is stored as "record2".
     */
    public int[] record = new int[recordCount];// - 3 рекорда
    public int[] numGamesStarted = new int[recordCount];// - кол-во начатых игр
    public int[] numGamesEnded = new int[recordCount];// - кол-во законченных игр
    public int[] numGamesWin = new int[recordCount];// - кол-во выигранных игр
    public int[] numGamesLost = new int[recordCount];// - кол-во проигранных игр
    public int[] winPercent = new int[recordCount];// -  0 - 100 процент побед
    public int[] avgWinPoints = new int[recordCount];//  - среднее количество очков в кожном выигранном раунде
    public int[] minWinPoints = new int[recordCount];//  - минимальное количество очков в выигранном раунде
    public int[] avgWinTurns = new int[recordCount];// - среднее количество ходов в выигранном раунде
    public int[] avgWinUndo = new int[recordCount];// - среднее ко-во использованых отмен хода для победы
    public int[] avgWinHint = new int[recordCount];// - среднее ко-во использованых подсказок для победы
    public int[] minWinTurns = new int[recordCount];//  - минимальное количество ходов для завуршения игры
    public int[] maxWinTurns = new int[recordCount];//  - максимальное количество ходов для завуршения игры
    /**
     * The long arrays are transient, so Json.writeFields skips them and write and read handle them
     * as separate "name_i" values.
     */
    public transient long[] avgWinTime = new long[recordCount];             // - усреднено время выигранной игры
    public transient long[] avgTurnTime = new long[recordCount];             // - усреднено время одного хода
    public transient long[] minWinTime = new long[recordCount];             // - минимальное время выигранной игры
    public transient long[] maxWinTime = new long[recordCount];             // - максимальное время выигранной игры
    public transient long[] allWinTime = new long[recordCount];             // - суммированое время всех выигранных игр
    public transient long[] allLostTime = new long[recordCount];            // - суммированое время всех проигранных игр

    @Override
    public void reset() {
        // New zero-filled arrays are assigned rather than cleared, so any array reference taken
        // before reset keeps the old numbers.
        record = new int[recordCount];
        numGamesStarted = new int[recordCount];
        numGamesEnded = new int[recordCount];
        numGamesWin = new int[recordCount];
        numGamesLost = new int[recordCount];
        winPercent = new int[recordCount];
        avgWinPoints = new int[recordCount];
        minWinPoints = new int[recordCount];
        avgWinTurns = new int[recordCount];
        avgWinTime = new long[recordCount];
        avgTurnTime = new long[recordCount];
        minWinTurns = new int[recordCount];
        maxWinTurns = new int[recordCount];
        minWinTime = new long[recordCount];
        maxWinTime = new long[recordCount];
        allWinTime = new long[recordCount];
        allLostTime = new long[recordCount];
        avgWinUndo = new int[recordCount];
        avgWinHint = new int[recordCount];
    }

    /**
     * The base counters are read first, then each slot. Every read passes the current entry as the
     * default, so a missing key leaves the in-memory value instead of zeroing it.
     */
    @Override
    void readPreferences(Preferences prefs) {
        super.readPreferences(prefs);
        for (int i = 0; i < recordCount; i++) {
            numGamesStarted[i] = prefs.getInteger("numGamesStarted" + i, numGamesStarted[i]);
            numGamesEnded[i] = prefs.getInteger("numGamesEnded" + i, numGamesEnded[i]);
            numGamesWin[i] = prefs.getInteger("numGamesWin" + i, numGamesWin[i]);
            numGamesLost[i] = prefs.getInteger("numGamesLost" + i, numGamesLost[i]);

            record[i] = prefs.getInteger("record" + i, record[i]);
            // Field and key names differ here: winPercent uses "percentWin" plus the index, e.g.
            // "percentWin0", which stays apart from the base class's unindexed "percentWin" key.
            winPercent[i] = prefs.getInteger("percentWin" + i, winPercent[i]);

            avgWinPoints[i] = prefs.getInteger("averagePointsInWinGame" + i, avgWinPoints[i]);
            minWinPoints[i] = prefs.getInteger("minPointsInWinGame" + i, minWinPoints[i]);

            avgWinTurns[i] = prefs.getInteger("avrTurnsAtWinGame" + i, avgWinTurns[i]);
            avgWinUndo[i] = prefs.getInteger("avrUndoInWinGame" + i, avgWinUndo[i]);
            avgWinHint[i] = prefs.getInteger("avrHintInWinGame" + i, avgWinHint[i]);

            minWinTurns[i] = prefs.getInteger("minTurnsInWinGame" + i, minWinTurns[i]);
            maxWinTurns[i] = prefs.getInteger("maxTurnsInWinGame" + i, maxWinTurns[i]);

            // Time keys match the JSON names without the underscore, e.g. "avrTimeOfTurn1" here
            // versus "avrTimeOfTurn_1" in JSON.
            avgWinTime[i] = prefs.getLong("avrTimeOfWinGame" + i, avgWinTime[i]);
            avgTurnTime[i] = prefs.getLong("avrTimeOfTurn" + i, avgTurnTime[i]);
            minWinTime[i] = prefs.getLong("minTimeWinGame" + i, minWinTime[i]);
            maxWinTime[i] = prefs.getLong("maxTimeWinGame" + i, maxWinTime[i]);
            allWinTime[i] = prefs.getLong("allWinTimeGames" + i, allWinTime[i]);
            allLostTime[i] = prefs.getLong("allLostTimeGames" + i, allLostTime[i]);
        }
    }

    /**
     * Reads 19 values per slot in this fixed order, 13 ints and 6 longs, which is 13*4 + 6*8 = 100
     * bytes per slot and 300 bytes for three slots; the order must match the legacy file byte for
     * byte. A file that ends early makes readInt or readLong throw EOFException, which propagates
     * to the caller.
     */
    @Override
    public boolean readStream(DataInputStream dis) throws IOException {
        for (int i = 0; i < recordCount; i++) {
            record[i] = dis.readInt();
            numGamesStarted[i] = dis.readInt();
            numGamesEnded[i] = dis.readInt();
            numGamesWin[i] = dis.readInt();
            numGamesLost[i] = dis.readInt();
            winPercent[i] = dis.readInt();
            avgWinPoints[i] = dis.readInt();
            minWinPoints[i] = dis.readInt();
            avgWinTurns[i] = dis.readInt();
            avgWinTime[i] = dis.readLong();
            avgTurnTime[i] = dis.readLong();
            minWinTurns[i] = dis.readInt();
            maxWinTurns[i] = dis.readInt();
            minWinTime[i] = dis.readLong();
            maxWinTime[i] = dis.readLong();
            allWinTime[i] = dis.readLong();
            allLostTime[i] = dis.readLong();
            avgWinUndo[i] = dis.readInt();
            avgWinHint[i] = dis.readInt();
        }
        return true;
    }

    /**
     * Mirror of readPreferences: each key written here must be spelled exactly as it is read
     * there, or values saved now are lost on the next load.
     */
    void writePreferences(Preferences prefs) {
        super.writePreferences(prefs);
        for (int i = 0; i < recordCount; i++) {

            prefs.putInteger("numGamesStarted" + i, numGamesStarted[i]);
            prefs.putInteger("numGamesEnded" + i, numGamesEnded[i]);
            prefs.putInteger("numGamesWin" + i, numGamesWin[i]);
            prefs.putInteger("numGamesLost" + i, numGamesLost[i]);

            prefs.putInteger("record" + i, record[i]);
            prefs.putInteger("percentWin" + i, winPercent[i]);

            prefs.putInteger("averagePointsInWinGame" + i, avgWinPoints[i]);
            prefs.putInteger("minPointsInWinGame" + i, minWinPoints[i]);

            prefs.putInteger("avrTurnsAtWinGame" + i, avgWinTurns[i]);
            prefs.putInteger("avrUndoInWinGame" + i, avgWinUndo[i]);
            prefs.putInteger("avrHintInWinGame" + i, avgWinHint[i]);

            prefs.putInteger("minTurnsInWinGame" + i, minWinTurns[i]);
            prefs.putInteger("maxTurnsInWinGame" + i, maxWinTurns[i]);

            prefs.putLong("avrTimeOfWinGame" + i, avgWinTime[i]);
            prefs.putLong("avrTimeOfTurn" + i, avgTurnTime[i]);
            prefs.putLong("minTimeWinGame" + i, minWinTime[i]);
            prefs.putLong("maxTimeWinGame" + i, maxWinTime[i]);
            prefs.putLong("allWinTimeGames" + i, allWinTime[i]);
            prefs.putLong("allLostTimeGames" + i, allLostTime[i]);
        }
    }

    /**
     * readFields fills the int arrays. The caller's unknown-field setting is kept in b and
     * restored at the end, and tolerance is on meanwhile so the "name_i" time keys, which match no
     * field, do not make readFields fail.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        boolean b = json.getIgnoreUnknownFields();
        json.setIgnoreUnknownFields(true);
        json.readFields(this, jsonData);

        // Fresh zeroed arrays mean a time key missing from the JSON yields 0, unlike
        // readPreferences, which keeps the prior value.
        avgWinTime = new long[recordCount];
        avgTurnTime = new long[recordCount];
        minWinTime = new long[recordCount];
        maxWinTime = new long[recordCount];
        allWinTime = new long[recordCount];
        allLostTime = new long[recordCount];

        for (int i = 0; i < recordCount; i++) {
            // Each key is checked with has before getLong, so JSON without these values still
            // loads.
            if (jsonData.has("avrTimeOfWinGame_" + i))
                avgWinTime[i] = jsonData.getLong("avrTimeOfWinGame_" + i);
            if (jsonData.has("avrTimeOfTurn_" + i))
                avgTurnTime[i] = jsonData.getLong("avrTimeOfTurn_" + i);
            if (jsonData.has("minTimeWinGame_" + i))
                minWinTime[i] = jsonData.getLong("minTimeWinGame_" + i);
            if (jsonData.has("maxTimeWinGame_" + i))
                maxWinTime[i] = jsonData.getLong("maxTimeWinGame_" + i);
            if (jsonData.has("allWinTimeGames_" + i))
                allWinTime[i] = jsonData.getLong("allWinTimeGames_" + i);
            if (jsonData.has("allLostTimeGames_" + i))
                allLostTime[i] = jsonData.getLong("allLostTimeGames_" + i);
        }
        json.setIgnoreUnknownFields(b);
    }

    /**
     * super.write emits the non-transient fields and "allTime"; the loop adds six values per slot,
     * 18 for three slots, which read looks up by the same names.
     */
    @Override
    public void write(Json json) {
        super.write(json);
        for (int i = 0; i < recordCount; i++) {
            json.writeValue("avrTimeOfWinGame_" + i, avgWinTime[i]);
            json.writeValue("avrTimeOfTurn_" + i, avgTurnTime[i]);
            json.writeValue("minTimeWinGame_" + i, minWinTime[i]);
            json.writeValue("maxTimeWinGame_" + i, maxWinTime[i]);
            json.writeValue("allWinTimeGames_" + i, allWinTime[i]);
            json.writeValue("allLostTimeGames_" + i, allLostTime[i]);
        }
    }
}
