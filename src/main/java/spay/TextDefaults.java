/*
 * Holds one shared TextDefaults instance that adds nothing to BaseIndicatorDefaults.
 */
package spay;

public final class TextDefaults extends BaseIndicatorDefaults {
    public static final TextDefaults INSTANCE = new TextDefaults();
}
