/*
 * OkHttp callback for fire-and-forget requests: failures are dropped and each response is closed
 * without its body being read.
 */
package dortanex.tech.dsp.presentation;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP response callback that immediately closes the response.
 */
public final class CloseResponseCallback implements Callback {
    
    final UrlFetcher fetcher;
    
    public CloseResponseCallback(UrlFetcher fetcher) {
        this.fetcher = fetcher;
    }
    
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Failures are ignored
    }

    @Override
    public void onResponse(@NonNull Call call, Response response) {
        // Closing hands the connection back to OkHttp, which needs every response body to be
        // closed.
        response.close();
    }
}
