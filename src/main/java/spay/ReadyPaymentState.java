/*
 * Single shared instance of an empty PaymentStateBase subclass, via INSTANCE.
 */
package spay;

public final class ReadyPaymentState extends PaymentStateBase {
    public static final ReadyPaymentState INSTANCE = new ReadyPaymentState();
}
