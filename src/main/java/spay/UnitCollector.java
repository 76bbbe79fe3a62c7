/*
 * A flow decorator. Collecting it collects the upstream flow through a UnitEmitter that holds the
 * downstream collector.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitCollector implements Flow {

    public final Flow upstream;

    public UnitCollector(Flow flow0) {
        this.upstream = flow0;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation0) {
        // Each collect call gets its own emitter. The suspension marker is passed through; any
        // other result means collection ended, so Unit is returned.
        Object object0 = this.upstream.collect(new UnitEmitter(collector), continuation0);
        return object0 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object0 : Unit.INSTANCE;
    }
}
