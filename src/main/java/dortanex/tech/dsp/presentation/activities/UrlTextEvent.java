/*
 * Pairs a URL with a text string, both held in final fields set once.
 */
package dortanex.tech.dsp.presentation.activities;

public final class UrlTextEvent {
    public final String url;
    public final String text;

    public UrlTextEvent(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
