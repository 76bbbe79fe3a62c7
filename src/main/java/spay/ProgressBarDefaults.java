/*
 * Holds one shared ProgressBarDefaults instance that adds nothing to BaseWidgetDefaults.
 */
package spay;

public final class ProgressBarDefaults extends BaseWidgetDefaults {
    public static final ProgressBarDefaults INSTANCE = new ProgressBarDefaults();
}
