/*
 * Receives the outcome of an ad load keyed by an id string: the request info, a rendered WebView,
 * a video response, an error, or the finished load.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;

public interface AdLoadListener {
    void onRequestInfo(@NonNull RequestInfo requestInfo);
    void onWebViewReady(@NonNull final String uuid, @NonNull final AdResponse response, @NonNull final WebView webView);
    void onVideoResponse(@NonNull final String uuid, @NonNull final AdResponse videoAdResponse);
    void onLoadError(@NonNull final String uuid, @NonNull final Throwable throwable);
    void onLoaded(@NonNull final String uuid);
}
