/*
 * Web view client for the rewarded ad that takes over the links the base client chooses to
 * override. For such a link it posts the ad's URL and the page text on the event bus, then opens
 * the link in an outside app through a view intent. Both overloads share one handler.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

public final class RewardedWebClient extends AdBase.AdBaseWebViewClient {

    private final RewardedAdActivity activity;

    public RewardedWebClient(RewardedAdActivity activity) {
        super();
        this.activity = activity;
    }

    private boolean handleUrl(WebView webView, String url) {
        // The base client's decision gates everything; when it declines, false lets the web view
        // load the URL itself.
        if (super.shouldOverrideUrlLoading(webView, url)) {
            EventBus.getDefault().post(new UrlPairEvent(activity.getUrl(),
                    RewardedAdActivity.getPage(activity).getText()));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app can open the link, the exception is swallowed and the link still counts as
            // handled, so the web view does not load it either.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app can open this link.
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return handleUrl(webView, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return handleUrl(webView, url);
    }
}
