/*
 * Immutable holder for a single string, fixed at construction.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
