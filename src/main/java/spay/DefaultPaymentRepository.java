/*
 * One stateless PaymentRepository implementation, shared through the INSTANCE field.
 */
package spay;

public final class DefaultPaymentRepository implements PaymentRepository {
    public static final DefaultPaymentRepository INSTANCE = new DefaultPaymentRepository();
}
