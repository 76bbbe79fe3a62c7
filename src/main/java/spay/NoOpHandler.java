/*
 * PaymentHandler stub: register ignores events, handle returns Boolean.TRUE.
 */
package spay;

public final class NoOpHandler implements PaymentHandler {
    @Override
    public final void register(PaymentEvent event) {
    }

    @Override
    public final Object handle(PaymentRequest request) {
        return Boolean.TRUE;
    }
}
