/*
 * Same stub behaviour: handle always returns Boolean.TRUE, register does nothing.
 */
package spay;

public final class NoOpPaymentHandler implements PaymentHandler {
    @Override
    public final Object handle(PaymentRequest request) {
        return Boolean.TRUE;
    }

    @Override
    public final void register(PaymentEvent event) {
    }
}
