/*
 * Dagger factory creating a new StateMachine per get from four providers. Despite their names,
 * cardProvider must yield a PaymentHolder and paymentProvider a FlowState. PaymentComponent meets
 * this by passing the payment holder and flow state providers in those slots.
 */
package spay;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StateMachineFactory implements Factory {

    public final ContextProvider contextProvider;
    public final Provider sessionProvider;
    public final Provider cardProvider;
    public final Provider paymentProvider;

    public StateMachineFactory(ContextProvider contextProvider, Provider sessionProvider, Provider cardProvider,
            Provider paymentProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.cardProvider = cardProvider;
        this.paymentProvider = paymentProvider;
    }

    @Override
    public final Object get() {
        AppContext context = (AppContext) this.contextProvider.get();
        SessionHolder session = (SessionHolder) this.sessionProvider.get();
        // Swapping the two providers at construction would make these casts throw
        // ClassCastException.
        PaymentHolder payment = (PaymentHolder) this.cardProvider.get();
        FlowState flowState = (FlowState) this.paymentProvider.get();

        // StateMachine takes context last, unlike this factory's constructor, which takes it
        // first.
        return new StateMachine(session, payment, flowState, context);
    }
}
