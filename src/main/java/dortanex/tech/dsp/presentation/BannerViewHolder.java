/*
 * Holds one page container and places a WebView in it, first detaching the WebView from any
 * previous parent, since Android throws when a view that already has a parent is added.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {

    private final WebViewClient webViewClient;

    public BannerViewHolder(@NonNull View itemView, WebViewClient customWebViewClient) {
        super(itemView);
        this.webViewClient = customWebViewClient;
    }


    public void bindWebView(WebView webView) {
        if (webView != null) {
            ViewGroup webViewParent = (ViewGroup) webView.getParent();
            if (webViewParent != null) {
                webViewParent.removeView(webView);
            }
        }

        ViewGroup container = (ViewGroup) itemView;
        // Clearing the container means it shows only the newly bound WebView when a recycled
        // holder is bound to another position.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // The WebView fills the whole container, and the shared client is set on every bind.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        container.addView(webView);
    }
}
