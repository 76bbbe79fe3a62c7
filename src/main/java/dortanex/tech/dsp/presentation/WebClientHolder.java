/*
 * Pairs a WebViewClient with a display density value; the client is read back through the static
 * getWebViewClient accessor.
 */
package dortanex.tech.dsp.presentation;

import android.webkit.WebViewClient;

public final class WebClientHolder {

    private final WebViewClient webViewClient;
    private final float density;

    public WebClientHolder(WebViewClient webViewClient, float density) {
        this.webViewClient = webViewClient;
        this.density = density;
    }

    public static WebViewClient getWebViewClient(WebClientHolder holder) {
        return holder.webViewClient;
    }
}
