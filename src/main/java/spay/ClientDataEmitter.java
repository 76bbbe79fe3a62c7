/*
 * Collector that pushes each emitted ClientData into the payment fragment's client view and then
 * attaches a click listener bound to that fragment.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ClientDataEmitter implements FlowCollector {

    public final PaymentFragment owner;

    public ClientDataEmitter(PaymentFragment paymentFragment) {
        this.owner = paymentFragment;
    }

    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        ClientData clientData = (ClientData) object0;
        BindingFragment host = this.owner;
        ViewBinding binding = host.binding;
        // A null binding means the fragment's views are not available; emitting then throws the
        // shared not-initialized error.
        if (binding == null) {
            throw BindingErrors.NOT_INITIALIZED;
        }
        ((PaymentScreenBinding) binding).clientView.setClientData(clientData);
        // The binding is checked again before the listener is set, and each emission installs a
        // new listener that replaces the previous one.
        PaymentFragment owner1 = this.owner;
        ViewBinding binding1 = owner1.binding;
        if (binding1 == null) {
            throw BindingErrors.NOT_INITIALIZED;
        }
        ((PaymentScreenBinding) binding1).clientView.setOnClickListener(new ClientClickListener(owner1));
        return Unit.INSTANCE;
    }
}
