package spay;

/**
 * Stateless, so a single INSTANCE is enough everywhere.
 */
public final class DefaultPaymentState extends PaymentStateBase {

    public static final DefaultPaymentState INSTANCE = new DefaultPaymentState();
}
