/*
 * Wraps one URL string in a final field set at construction.
 */
package dortanex.tech.dsp.presentation.activities;

public final class UrlHolder {
    public final String url;

    public UrlHolder(String url) {
        this.url = url;
    }
}
