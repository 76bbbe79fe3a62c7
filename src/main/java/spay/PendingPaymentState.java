/*
 * Shared single instance of an empty BasePaymentStatus subclass, via INSTANCE.
 */
package spay;

public final class PendingPaymentState extends BasePaymentStatus {
    public static final PendingPaymentState INSTANCE = new PendingPaymentState();
}
