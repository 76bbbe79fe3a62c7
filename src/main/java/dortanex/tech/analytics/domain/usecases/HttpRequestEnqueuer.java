/*
 * Sends a request asynchronously on an OkHttp client owned by this instance and reports the
 * outcome to the given callback.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpRequestEnqueuer {

    private final OkHttpClient client = new OkHttpClient.Builder().build();

    public void enqueue(Request request, Callback callback) {
        client.newCall(request)
            .enqueue(callback);
    }
}
