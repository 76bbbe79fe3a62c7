/*
 * Event carrying one URL in a final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class UrlEvent {
    public final String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
