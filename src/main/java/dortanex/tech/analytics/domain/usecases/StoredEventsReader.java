/*
 * Loads the stored events from the given SharedPreferences through the prefs store's loadAll, as a
 * map from key to JSON object.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public final class StoredEventsReader {

    final ApiContracts.PrefsStore storage;

    public StoredEventsReader(ApiContracts.PrefsStore storage) {
        this.storage = storage;
    }

    public HashMap<String, JSONObject> readEvents(SharedPreferences preferences) {
        return ((ApiContractsImpl.PrefsStoreImpl) storage).loadAll(preferences);
    }
}
