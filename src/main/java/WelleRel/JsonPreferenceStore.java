/*
 * Stores JSON objects in SharedPreferences, each under a freshly generated random UUID key. Reads
 * parse the stored strings back into JSON objects. Any entry that fails to parse is deleted, so a
 * corrupt value is removed the first time it is read. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package WelleRel;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.requests.PrefsStore;

/** Persists and restores JSON objects keyed by UUID in shared preferences. */
public final class JsonPreferenceStore implements PrefsStore {

  @Override
  public JSONObject loadJson(SharedPreferences preferences, String uuid) {
    String jsonString = preferences.getString(uuid, null);
    if (jsonString == null) {
      return null;
    }
    try {
      return new JSONObject(jsonString);
    } catch (JSONException e) {
      // Deleting the unparseable entry stops every later load from failing on it again.
      remove(preferences, uuid);
      return null;
    }
  }

  @Override
  public void save(SharedPreferences preferences, JSONObject jsonObject) {
    // save does not return the key, and saving the same object twice creates two separate entries.
    // Callers learn the keys only through loadAll.
    String key = UUID.randomUUID().toString();
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, jsonObject.toString());
    editor.apply();
  }

  @Override
  public HashMap<String, JSONObject> loadAll(SharedPreferences preferences) {
    final Map<String, ?> prefsMap = preferences.getAll();
    HashMap<String, JSONObject> result = new HashMap<>();
    for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
      if (entry != null) {
        try {
          if (entry.getValue() != null) {
            // Values that are not strings are parsed through toString. A stored Integer 5 becomes
            // "5", which fails to parse, so that entry is removed.
            JSONObject jsonObject = new JSONObject(entry.getValue().toString());
            result.put(entry.getKey(), jsonObject);
          }
        } catch (JSONException | NullPointerException e) {
          remove(preferences, entry.getKey());
        }
      }
    }

    return result;
  }

  @Override
  public void remove(SharedPreferences preferences, String uuid) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(uuid);
    editor.apply();
  }
}
