package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for RecyclerView with WebView.
 * 
 * <p>Handles dynamic attachment of WebView to container, cleans up previous WebView instances and sets the
 * WebViewClient.
 */
public final class WebViewHolder extends RecyclerView.ViewHolder {


    private final WebViewClient webViewClient;

    /**
     * itemView must be a ViewGroup, because attachWebView casts it to host the WebView.
     */
    public WebViewHolder(@NonNull View itemView, WebViewClient webViewClient) {
        super(itemView);
        this.webViewClient = webViewClient;
    }

    /**
     * Attaches a WebView to the container.
     * Cleans up the previous WebView and sets the client.
     */
    public void attachWebView(WebView webView) {
        // Clean up from previous parent
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        // Clean up old WebViews
        ViewGroup webviewContainer = (ViewGroup) itemView;
        // Only one WebView is shown at a time. The incoming view was detached above, because
        // addView throws if the child still has a parent.
        if (webviewContainer.getChildCount() > 0) {
            webviewContainer.removeAllViews();
        }

        // webView must not be null here. The null check above covers only the detach step.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        webviewContainer.addView(webView);
    }
}
