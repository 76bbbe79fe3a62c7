/*
 * Mirrors each emitted boolean onto the enabled state of the pay button, so the button follows the
 * flow's latest value.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ButtonEnabledObserver implements FlowCollector {
    public final ButtonScreen actionView;

    public ButtonEnabledObserver(ButtonScreen actionView) {
        this.actionView = actionView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // A null emission fails here on unboxing.
        boolean isEnabled = ((Boolean) value).booleanValue();
        this.actionView.btnPay.setEnabled(isEnabled);
        return Unit.INSTANCE;
    }
}
