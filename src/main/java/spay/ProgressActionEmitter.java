/*
 * Wraps the stored progress holder in a new ProgressAction for each flow value and dispatches it.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProgressActionEmitter implements FlowCollector {
    public final ProgressHolder holder;

    public ProgressActionEmitter(ProgressHolder holder) {
        this.holder = holder;
    }

    /**
     * The value must be an ActionSink or a ClassCastException is thrown. The method returns Unit
     * at once and never suspends.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        ((ActionSink) value).dispatch(new ProgressAction(this.holder));
        return Unit.INSTANCE;
    }
}
