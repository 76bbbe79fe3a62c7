/*
 * Stateless PaymentBaseModel variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultPaymentBaseModel extends PaymentBaseModel {

    public static final DefaultPaymentBaseModel INSTANCE = new DefaultPaymentBaseModel();
}
