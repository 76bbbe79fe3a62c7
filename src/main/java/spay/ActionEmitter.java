/*
 * Turns every value from a flow into a PaymentAction on the shared screen holder.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionEmitter implements FlowCollector {

    /**
     * Screen holder wrapped by each PaymentAction this collector creates.
     */
    public final ScreenHolder holder;

    public ActionEmitter(ScreenHolder holder) {
        this.holder = holder;
    }

    /**
     * Casts the value to ActionSink, so any other type throws ClassCastException. It then
     * dispatches a fresh PaymentAction and returns Unit without suspending.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        ((ActionSink) value).dispatch(new PaymentAction(this.holder));
        return Unit.INSTANCE;
    }
}
