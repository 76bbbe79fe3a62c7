/*
 * Keeps link navigation inside the WebView when the creative's markup asks for it, loading the URL
 * there and returning true; in every other case the base AdWebViewClient decides.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import markup.MarkupUtils;
import dortanex.tech.dsp.unfiled.AdWebViewClient;

public final class UrlOverrideWebClient extends AdWebViewClient {
  final AdItem creative;

  public UrlOverrideWebClient(AdItem creative) {
    this.creative = creative;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Null markup skips the MarkupUtils check and falls through to the base client.
    if (creative.adResponse.getAdm() != null
        && MarkupUtils.keepsNavigationInWebView(creative.adResponse.getAdm())) {
      view.loadUrl(url);
      return true;
    } else {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
