/*
 * Stateless PaymentCallback implementation, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultPaymentCallback implements PaymentCallback {

    public static final DefaultPaymentCallback INSTANCE = new DefaultPaymentCallback();
}
