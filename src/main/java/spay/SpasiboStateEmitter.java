/*
 * Collector that shows or hides a view on the payment screen according to each emitted button
 * state.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SpasiboStateEmitter implements FlowCollector {

    public final PaymentScreenBinding binding;

    public SpasiboStateEmitter(PaymentScreenBinding paymentScreenBinding) {
        this.binding = paymentScreenBinding;
    }

    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        SpasiboButtonState state = (SpasiboButtonState) object0;
        // A null state hides the view. A non-null state is applied to the view first, and the view
        // is shown after that.
        if(state != null) {
            this.binding.spasiboView.setSpasiboButtonState(state);
            this.binding.spasiboView.show();
        }
        else {
            this.binding.spasiboView.hide();
        }
        return Unit.INSTANCE;
    }
}
