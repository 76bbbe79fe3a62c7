/*
 * Flow that, when collected, collects filterHandler with the downstream collector wrapped in a
 * FilteringCollector built together with upstream.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow implements Flow {
    public final Flow filterHandler;
    public final ScreenContent upstream;

    public FilteredFlow(Flow filterHandler, ScreenContent upstream) {
        this.filterHandler = filterHandler;
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = filterHandler.collect(new FilteringCollector(collector, upstream), continuation);
        // The suspension marker must be returned unchanged so the coroutine can resume later; any
        // other result is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
