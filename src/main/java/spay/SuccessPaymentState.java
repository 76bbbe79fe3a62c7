/*
 * Single shared BasePaymentStatus subclass instance with no own state.
 */
package spay;

public final class SuccessPaymentState extends BasePaymentStatus {
    public static final SuccessPaymentState INSTANCE = new SuccessPaymentState();
}
