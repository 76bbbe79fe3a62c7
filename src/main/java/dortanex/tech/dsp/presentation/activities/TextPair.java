/*
 * Immutable pair of two strings, fixed at construction in public fields.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TextPair {
    public final String first;
    public final String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
