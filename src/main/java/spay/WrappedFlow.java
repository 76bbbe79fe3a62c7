/*
 * A flow adapter. Collecting it collects the wrapped source through a ForwardingEmitter that holds
 * the downstream collector.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {

    public final Ab.O_2 flow;

    public WrappedFlow(Ab.O_2 source) {
        this.flow = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation0) {
        // Each collect call gets its own emitter. The suspension marker is passed through; any
        // other result means collection ended, so Unit is returned.
        Object object0 = this.flow.collect(new ForwardingEmitter(collector), continuation0);
        return object0 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object0 : Unit.INSTANCE;
    }
}
