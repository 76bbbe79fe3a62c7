/*
 * Stateless PaymentStateExtension implementation, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultPaymentStateExtension implements PaymentStateExtension {

    public static final DefaultPaymentStateExtension INSTANCE = new DefaultPaymentStateExtension();
}
