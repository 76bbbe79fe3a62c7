/*
 * OkHttp callback that ignores each request's outcome: a response is only closed, which frees its
 * body and connection, and failures are dropped.
 */
package dortanex.tech.dsp.presentation;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class DiscardingCallback implements Callback {

    final UrlFetcher owner;

    public DiscardingCallback(UrlFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(@NonNull Call call, Response response) {
        response.close();
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }
}
