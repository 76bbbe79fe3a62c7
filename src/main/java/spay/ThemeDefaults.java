/*
 * Holds one shared ThemeDefaults instance that adds nothing to BaseTheme.
 */
package spay;

public final class ThemeDefaults extends BaseTheme {
    public static final ThemeDefaults INSTANCE = new ThemeDefaults();
}
