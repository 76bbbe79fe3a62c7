/*
 * Keeps a game's basic counters and persists them in libGDX Preferences named keyPrefix plus
 * "stat". load uses that store when its "ok" marker is present; otherwise, outside WebGL, it
 * imports a legacy binary local file through readStream and then saves, so later loads take the
 * preferences path. Subclasses set keyPrefix and extend reset, readPreferences, writePreferences
 * and readStream.
 */
package app.stats;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.io.DataInputStream;
import java.io.IOException;

public class GameStats implements Json.Serializable {
    public int numGames;
    public transient long allTime; //extended time must be serialized separately
    public int numWin;
    public int percentWin;

    /**
     * Names both stores: prefix "chess" gives preferences "chessstat" and legacy file
     * "chess.stat".
     */
    String keyPrefix = "statistics";

    public void reset() {
        numGames = 0;
        allTime = 0;
        numWin = 0;
        percentWin = 0;
    }

    /**
     * Keys absent from the store read as 0.
     */
    void readPreferences(Preferences pref) {
        numGames = pref.getInteger("numGames");
        allTime = pref.getLong("allTime");
        numWin = pref.getInteger("numWin");
        percentWin = pref.getInteger("percentWin");
    }

    public boolean load() {

        Preferences pref = Gdx.app.getPreferences(keyPrefix + "stat");
        // The marker is written only by save, so its presence means the fields were saved before.
        if (pref.contains("ok")) {
            readPreferences(pref);
            return true;
        }

        // migrate statistics from the old local file into preferences
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            try {
                FileHandle file = Gdx.files.local(keyPrefix + ".stat");
                if (file.exists()) {
                    DataInputStream dis = new DataInputStream(file.read());
                    try {
                        // The legacy file begins with a flag; when it is false the fields keep
                        // their current values, which are still saved below.
                        boolean ok = dis.readBoolean();
                        if (ok) {
                            readStream(dis);
                        }
                    } finally {
                        try {
                            dis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    save();//create default statistic
            } catch (IOException e) {
                // On a read error the fields are zeroed, dropping partially read values, and then
                // saved.
                reset();
                e.printStackTrace();
            }
        }
        save();
        return true;
    }

    /**
     * Legacy layout: int numGames, long allTime, int numWin, int percentWin; overrides must follow
     * the file's byte order.
     */
    boolean readStream(DataInputStream dis) throws IOException {
        numGames = dis.readInt();
        allTime = dis.readLong();
        numWin = dis.readInt();
        percentWin = dis.readInt();
        return true;
    }

    public void save() {
        Preferences pref = Gdx.app.getPreferences(keyPrefix + "stat");
        pref.putBoolean("ok", true);
        writePreferences(pref);
        pref.flush();
    }

    void writePreferences(Preferences pref) {
        pref.putInteger("numGames", numGames);
        pref.putLong("allTime", allTime);
        pref.putInteger("numWin", numWin);
        pref.putInteger("percentWin", percentWin);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Unknown-field tolerance lets readFields skip keys with no matching field, such as
        // "allTime"; the caller's setting is restored afterwards.
        boolean b = json.getIgnoreUnknownFields();
        json.setIgnoreUnknownFields(true);
        json.readFields(this, jsonData);
        // allTime is transient, so readFields never sets it; an absent key keeps the current
        // value.
        if (jsonData.has("allTime"))
            allTime = jsonData.getLong("allTime");
        json.setIgnoreUnknownFields(b);
    }

    @Override
    public void write(Json json) {
        // writeFields skips transient allTime, so it follows as an explicit "allTime" value.
        json.writeFields(this);
        json.writeValue("allTime", allTime);
    }
}
