/*
 * Companion web view client that turns link taps into ad clicks: both shouldOverrideUrlLoading
 * variants funnel into handleUrl. handleUrl defers to the base client and, only when the base
 * client claims the URL, posts an AdLinkClickEvent with the ad id and companion and opens the URL
 * through AdUtils.
 */
package dortanex.tech.dsp.presentation.activities;

import utils.AdUtils;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

import dortanex.tech.dsp.unfiled.AdWebViewClient;

public final class AdLinkWebViewClient extends AdWebViewClient {

    final RewardedAdActivity activity;

    public AdLinkWebViewClient(final RewardedAdActivity activity) {
        this.activity = activity;
    }

    private boolean handleUrl(final WebView webView, final String url) {
        if (!super.shouldOverrideUrlLoading(webView, url)) {
            // Returning false lets the WebView load the URL itself, and no click event is posted.
            return false;
        }

        EventBus.getDefault().post(new AdLinkClickEvent(activity.getAdId(), this.activity.getCurrentAd().getCompanion()));
        return AdUtils.openUrl(activity, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
        return handleUrl(webView, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        return handleUrl(webView, url);
    }
}
