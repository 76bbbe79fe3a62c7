package dortanex.tech.analytics.domain.usecases;

import repository.EventCache;
import datasource.EventCacheImpl;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploader {

    final EventCache cache;
    final SharedPreferences preferences;

    final Callback responseCallback = new UploadCallback(this);

    /**
     * Create uploader for analytics events.
     * <p>
     *
     * @param prefs shared preferences
     * @param cache cache store
     */
    public EventUploader(SharedPreferences prefs, EventCache cache) {
        this.preferences = prefs;
        this.cache = cache;
    }

    /**
     * With only COMPATIBLE_TLS allowed, this client rejects plain-HTTP URLs.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
            .build();

    /**
     * Store the event carried by the body of the given call.
     * <p>
     *
     * @param self uploader that stores the event
     * @param call HTTP call
     */
    public static void handleCall(EventUploader self, Call call) {
        // This stores the event from the call's request body in self's cache. saveRequest decides
        // what is dropped.
        self.saveRequest(call);
    }

    /**
     * Parse request body to event object.
     * <p>
     *
     * @param requestBody which contains event object
     * @return event object, or null if the body can't be read or parsed
     */
    private JSONObject parseBody(RequestBody requestBody) {
        Buffer buffer = new Buffer();

        try {
            requestBody.writeTo(buffer);
            // A body that can't be written, or isn't a single JSON object, makes this return null
            // instead of throwing.
            return new JSONObject(buffer.readUtf8());
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void sendRequest(Request request) {
        // The send is asynchronous. Whatever follows the response is left to responseCallback.
        httpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * A request with no body, or with a body that doesn't parse, is dropped silently. Only parsed
     * JSON objects reach the cache.
     */
    private void saveRequest(@NonNull Call call) {
        RequestBody requestBody = call.request().body();

        if (requestBody == null) {
            return;
        }

        JSONObject object = parseBody(requestBody);

        if (object == null) {
            return;
        }

        ((EventCacheImpl) cache).store(preferences, object);
    }
}
