package dortanex.tech.analytics.domain.usecases;

import repository.EventCache;
import datasource.EventCacheImpl;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public final class PersistedEventReader {

    final EventCache cache;

    public PersistedEventReader(EventCache cache) {
        this.cache = cache;
    }

    /**
     * Read events from storage.
     * <p>
     *
     * @param prefs shared prefs
     * @return events map
     */
    public HashMap<String, JSONObject> loadEvents(SharedPreferences prefs) {
        // This needs cache to be an EventCacheImpl. Any other EventCache implementation throws
        // ClassCastException here.
        return ((EventCacheImpl) cache).loadAll(prefs);
    }
}
