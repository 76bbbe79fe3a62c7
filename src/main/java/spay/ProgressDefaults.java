/*
 * Holds one shared ProgressDefaults instance that adds nothing to BaseIndicatorDefaults.
 */
package spay;

public final class ProgressDefaults extends BaseIndicatorDefaults {
    public static final ProgressDefaults INSTANCE = new ProgressDefaults();
}
