/*
 * A flow decorator. Collecting it collects the upstream flow through a ComposedEmitter, which is
 * built from the downstream collector, repository, mapper and tracker.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ComposedCollector implements Flow {

    public final PaymentRepository repository;

    public final ResultMapper mapper;

    public final xb.J_2 tracker;

    public final Flow upstream;

    public ComposedCollector(Flow flow0, PaymentRepository paymentRepository, ResultMapper resultMapper, xb.J_2 tracker) {
        this.upstream = flow0;
        this.repository = paymentRepository;
        this.mapper = resultMapper;
        this.tracker = tracker;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation0) {
        // A new emitter is created for each collect call. If upstream suspends, the suspension
        // marker is returned as is so the coroutine can resume later; otherwise collection has
        // finished and Unit is returned.
        Object object0 = this.upstream.collect(new ComposedEmitter(collector, this.repository, this.mapper, this.tracker), continuation0);
        return object0 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object0 : Unit.INSTANCE;
    }
}
