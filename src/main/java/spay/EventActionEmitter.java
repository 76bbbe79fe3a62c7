/*
 * Turns every value a flow emits into an EventAction built on the stored host, and dispatches it.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventActionEmitter implements FlowCollector {
    public final EventHost host;

    public EventActionEmitter(EventHost host) {
        this.host = host;
    }

    /**
     * A value that isn't an ActionSink throws ClassCastException. Otherwise a new EventAction is
     * dispatched and Unit returned without suspending.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        ((ActionSink) value).dispatch(new EventAction(this.host));
        return Unit.INSTANCE;
    }
}
