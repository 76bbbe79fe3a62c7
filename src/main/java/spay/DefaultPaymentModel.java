/*
 * Stateless PaymentModel variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultPaymentModel extends PaymentModel {

    public static final DefaultPaymentModel INSTANCE = new DefaultPaymentModel();
}
