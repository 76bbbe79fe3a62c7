/*
 * Sets the checkbox of the payment binding to each emitted boolean, keeping the box in step with
 * the flow.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CheckboxObserver implements FlowCollector {
    public final PaymentBinding checkboxView;

    public CheckboxObserver(PaymentBinding checkboxView) {
        this.checkboxView = checkboxView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        boolean isChecked = ((Boolean) value).booleanValue();
        // setChecked replaces whatever state the user set by tapping.
        this.checkboxView.checkbox.setChecked(isChecked);
        return Unit.INSTANCE;
    }
}
