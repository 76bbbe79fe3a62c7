/*
 * Flow that forwards collection to a data source, wrapping the downstream collector in a
 * PaymentCollector. The PaymentCollector gets the screen store, session and screen content fixed
 * at construction. Each collect call creates a fresh wrapper over the same four stored references.
 */
package spay;

import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PaymentFlowCollector implements Flow {
    public final Ab.O_2 dataSource;
    public final ScreenStore store;
    public final SessionHolder session;
    public final ScreenContent content;

    public PaymentFlowCollector(Ab.O_2 dataSource, ScreenStore store, SessionHolder session, ScreenContent content) {
        super();

        this.dataSource = dataSource;
        this.store = store;
        this.session = session;
        this.content = content;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Ab.O_2 source = this.dataSource;
        // The downstream collector only receives what PaymentCollector passes on, together with
        // the stored store, session and content.
        Object result = source.collect(new PaymentCollector(collector, this.store, this.session, this.content), continuation);

        // The suspension marker is passed back unchanged so the caller suspends and is resumed
        // through the continuation. Any completed result collapses to Unit.
        return result == getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
