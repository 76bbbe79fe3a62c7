/*
 * Immutable wrapper carrying one string in a public final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TextWrapper {
    public final String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
