/*
 * Receives action events from a flow and, for each one, builds an ActionHandler around the shared
 * actionOwner and lets the event dispatch itself to that handler.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionObserver implements FlowCollector {
    public final ActionHost actionOwner;

    public ActionObserver(ActionHost actionOwner) {
        this.actionOwner = actionOwner;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        ActionEvent action = (ActionEvent) value;
        // A new handler is created for every emitted event rather than reused.
        ActionHandler handler = new ActionHandler(actionOwner);
        action.dispatch(handler);
        return Unit.INSTANCE;
    }
}
