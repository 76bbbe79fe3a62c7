/*
 * Declares storage of JSONObject entries in Android SharedPreferences: load all of them as a
 * key-to-object map, load or remove one by key, and save one.
 */
package dortanex.tech.requests;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public interface PrefsStore {
    HashMap<String, JSONObject> loadAll(SharedPreferences prefs);
    JSONObject loadJson(SharedPreferences prefs, String key);
    void save(SharedPreferences prefs, JSONObject obj);
    void remove(SharedPreferences prefs, String key);
}
