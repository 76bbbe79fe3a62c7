/*
 * Pairs a label with horizontal and vertical scale factors, held in final fields set once at
 * construction.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AnimationScale {
    public final String label;
    public final float scaleX;
    public final float scaleY;

    public AnimationScale(String label, float scaleX, float scaleY) {
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
