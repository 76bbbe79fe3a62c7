/*
 * Holds one shared ToolbarDefaults instance that adds nothing to BaseIndicatorDefaults.
 */
package spay;

public final class ToolbarDefaults extends BaseIndicatorDefaults {
    public static final ToolbarDefaults INSTANCE = new ToolbarDefaults();
}
