/*
 * Flow that delegates collection to a stored SourceFlow. It wraps each downstream collector in a
 * fresh CollectorAdapter.
 */
package spay;

import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlowCollector implements Flow {

    public final SourceFlow flow;

    public WrappedFlowCollector(SourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        SourceFlow source = this.flow;
        Object result = source.collect(new CollectorAdapter(collector), continuation);

        // The suspension marker goes back unchanged so the caller suspends; any other result
        // becomes Unit.
        return result == getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
