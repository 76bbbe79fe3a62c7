/*
 * Event pairing a URL with text; RewardedWebClient posts it with the ad URL and page text.
 */
package dortanex.tech.dsp.presentation.activities;

public final class UrlPairEvent {
    public final String url;
    public final String text;

    public UrlPairEvent(String url, String text) {
        this.url = url;
        this.text = text;
    }

}
