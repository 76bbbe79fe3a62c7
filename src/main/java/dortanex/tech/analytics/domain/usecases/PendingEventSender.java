/*
 * Sends requests asynchronously and keeps the JSON body of any that fails in SharedPreferences
 * through the prefs store. send enqueues on a private client with one shared RetryCallback, which
 * calls storeRequestBody on a network failure or a non-200 response.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingEventSender {

    final SharedPreferences preferences;
    final ApiContracts.PrefsStore storage;
    private final OkHttpClient client = new OkHttpClient.Builder().build();

    final Callback responseCallback = new RetryCallback(this);

    public PendingEventSender(SharedPreferences preferences, ApiContracts.PrefsStore storage) {
        this.preferences = preferences;
        this.storage = storage;
    }

    /**
     * Writes the body into an in-memory buffer and parses it as UTF-8 JSON; a write error or a
     * non-JSON body gives null instead of an exception.
     */
    private JSONObject parseBody(RequestBody body) {
        Buffer sink = new Buffer();
        try {
            body.writeTo(sink);
            String data = sink.readUtf8();
            return new JSONObject(data);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void send(Request request) {
        client.newCall(request).enqueue(responseCallback);
    }

    // Keeps the JSON body of a request that did not go through so it can be sent again later.
    void storeRequestBody(Call call) {
        // A request with no body has nothing to keep, so it is dropped.
        RequestBody body = call.request().body();
        if (body == null) return;

        JSONObject data = parseBody(body);
        // Bodies that are not JSON objects are dropped too, not saved.
        if (data == null) return;

        ((ApiContractsImpl.PrefsStoreImpl) storage).save(preferences, data);
    }
}
