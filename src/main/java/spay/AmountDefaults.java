/*
 * Exposes one shared AmountDefaults instance through INSTANCE, adding nothing to
 * BaseWidgetDefaults.
 */
package spay;

public final class AmountDefaults extends BaseWidgetDefaults {
    public static final AmountDefaults INSTANCE = new AmountDefaults();
}
