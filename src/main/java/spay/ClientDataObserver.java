/*
 * Shows each emitted ClientData in the client view of the screen and then attaches a
 * ClientClickListener bound to the screen to that view.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ClientDataObserver implements FlowCollector {
    public final ClientScreen clientView;

    public ClientDataObserver(ClientScreen clientView) {
        this.clientView = clientView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        ClientData clientData = (ClientData) value;
        ScreenFragment clientScreen = clientView;
        ViewBinding view = clientScreen.binding;
        if (view == null) {
            throw UninitializedViewException.INSTANCE;
        }
        ((ClientBinding) view).client.setClientData(clientData);
        // The binding is read again before setting the listener; each read throws the shared
        // UninitializedViewException when the binding is null, so a missing binding stops the
        // update at that point.
        ClientScreen clientScreen2 = clientView;
        ViewBinding view2 = clientScreen2.binding;
        if (view2 == null) {
            throw UninitializedViewException.INSTANCE;
        }
        ((ClientBinding) view2).client.setOnClickListener(new ClientClickListener(clientScreen2));
        return Unit.INSTANCE;
    }
}
