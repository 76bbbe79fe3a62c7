/*
 * Sends one cached event, read from shared preferences under this sender's storage key, to the
 * server on OkHttp's background dispatcher. CacheClearCallback deletes that entry once the server
 * answers HTTP 200. If nothing is cached under the key, the entry is removed at once and no
 * request is made.
 */
package dortanex.tech.analytics.domain.usecases;

import repository.EventCache;
import repository.RequestPayloadFactory;
import datasource.EventCacheImpl;
import datasource.RequestPayloadFactoryImpl;

import android.content.SharedPreferences;

import java.util.Collections;

import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public final class CachedEventSender {

    final SharedPreferences preferences;
    final EventCache cache;
    final String storageKey;

    /**
     * The callback is built with this sender and reads its preferences, cache and storage key only
     * when a reply arrives. By then the constructor has assigned those fields.
     */
    final Callback responseCallback = new CacheClearCallback(this);

    /**
     * Creates a sender for the cached event stored under the given key.
     * <p>
     *
     * @param prefs       shared prefs
     * @param storageKey  storage name
     * @param cache       cache store
     */
    public CachedEventSender(SharedPreferences prefs, String storageKey, EventCache cache) {
        this.preferences = prefs;
        this.cache = cache;
        this.storageKey = storageKey;
    }

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
            .build();

    public void sendCached(RequestPayloadFactory requestFactory) {
        JSONObject payload = ((EventCacheImpl) cache).getCached(preferences, storageKey);
        // A null result still triggers remove, so the key is cleared without any network call.
        if (payload == null) {
            ((EventCacheImpl) cache).remove(preferences, storageKey);
            return;
        }

        Request request = ((RequestPayloadFactoryImpl) requestFactory).toRequest(payload);

        httpClient.newCall(request).enqueue(responseCallback);
    }
}
