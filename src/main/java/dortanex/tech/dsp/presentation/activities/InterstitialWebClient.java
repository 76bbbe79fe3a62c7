/*
 * Web view client for an interstitial ad that sends both URL-loading callbacks through one
 * handler. When the base client decides a URL should be intercepted, it posts a page-link event to
 * the activity and opens the URL with an external view intent.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class InterstitialWebClient extends AdBase.AdBaseWebViewClient {
    final InterstitialAdActivity activity;

    public InterstitialWebClient(InterstitialAdActivity adv) {
        activity = adv;
    }

    private boolean handleUrl(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) {
            activity.postPageLinkEvent();
            var intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            // Returning true stops the WebView from loading the URL itself.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }
}
