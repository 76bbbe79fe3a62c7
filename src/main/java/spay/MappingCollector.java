/*
 * A flow decorator. Collecting it collects the upstream flow through a MappingEmitter built from
 * the downstream collector and the state mapper.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingCollector implements Flow {

    public final StateMapper m;

    public final Flow upstream;

    public MappingCollector(Flow flow0, StateMapper stateMapper) {
        this.upstream = flow0;
        this.m = stateMapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation0) {
        // Each collect call gets its own emitter. The suspension marker is passed through; any
        // other result means collection ended, so Unit is returned.
        Object object0 = this.upstream.collect(new MappingEmitter(collector, this.m), continuation0);
        return object0 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object0 : Unit.INSTANCE;
    }
}
