/*
 * Handles the reply to an asynchronous upload of a cached event. On an HTTP 200 reply it deletes
 * that event from the owner's cache, using the owner's preferences and storage key; on any other
 * status or a failure the entry stays stored.
 */
package dortanex.tech.analytics.domain.usecases;

import datasource.EventCacheImpl;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class CacheClearCallback implements Callback {

    final CachedEventSender owner;

    public CacheClearCallback(CachedEventSender owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            ((EventCacheImpl) owner.cache).remove(owner.preferences, owner.storageKey);
        }
        // The response is closed whatever its status, and its body is never read.
        response.close();
    }
}
