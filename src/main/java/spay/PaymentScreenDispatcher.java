/*
 * Collects command handlers from a flow and runs each one against a new command object that wraps
 * the payment screen.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PaymentScreenDispatcher implements FlowCollector {

    public final PaymentScreen host;

    public PaymentScreenDispatcher(PaymentScreen paymentScreen) {
        this.host = paymentScreen;
    }

    /**
     * Each emitted value must be a CommandHandler; a new PaymentScreenCommand is built for every
     * emission.
     */
    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        ((CommandHandler) object0).handle(new PaymentScreenCommand(this.host));
        return Unit.INSTANCE;
    }
}
