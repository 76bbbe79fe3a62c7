/*
 * Sends asynchronous GET requests, and a shared DiscardingCallback throws away their responses.
 */
package dortanex.tech.dsp.presentation;

import androidx.annotation.NonNull;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class UrlFetcher {

    private OkHttpClient httpClient;

    private final Callback responseCallback = new DiscardingCallback(this);

    /**
     * Must be called before fetchUrl; otherwise httpClient is still null and fetchUrl throws
     * NullPointerException.
     */
    public void setHttpClient(OkHttpClient client) {
        this.httpClient = client;
    }

    public void fetchUrl(@NonNull String url) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        httpClient.newCall(request).enqueue(responseCallback);
    }
}
