/*
 * Feeds a fixed list of WebViews to a RecyclerView, one page per WebView. Each holder is inflated
 * from the interstitial_banner layout and carries the shared WebViewClient, and binding moves the
 * WebView at that position into the holder.
 */
package dortanex.tech.dsp.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dortanex.tech.dsp.R;

public final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    private final ArrayList<WebView> items;
    private final WebViewClient webViewClient;

    public BannerAdapter(ArrayList<WebView> webViewList, WebViewClient customWebViewClient) {
        // A new list is built, so later changes to the caller's list do not change the item count
        // or order the RecyclerView sees; the WebViews themselves are still shared.
        this.items = new ArrayList<>(webViewList);
        this.webViewClient = customWebViewClient;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        WebView webView = items.get(position);
        holder.bindWebView(webView);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interstitial_banner, parent, false);
        return new BannerViewHolder(view, webViewClient);
    }
}
