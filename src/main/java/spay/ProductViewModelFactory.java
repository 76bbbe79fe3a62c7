/*
 * Dagger factory that builds a new ProductViewModel on each get. It first resolves the context,
 * session, payment holder and screen content providers. In PaymentComponent these are the module
 * context and session plus the cached payment holder and screen content, so only the view model
 * itself is new each time.
 */
package spay;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductViewModelFactory implements Factory {
    public final ContextProvider contextProvider;
    public final Provider sessionProvider;
    public final Provider paymentProvider;
    public final Provider screenProvider;

    public ProductViewModelFactory(ContextProvider contextProvider, Provider sessionProvider,
            Provider paymentProvider, Provider screenProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.paymentProvider = paymentProvider;
        this.screenProvider = screenProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider's object has a different type.
        AppContext context = (AppContext) this.contextProvider.get();
        SessionHolder session = (SessionHolder) this.sessionProvider.get();
        PaymentHolder payment = (PaymentHolder) this.paymentProvider.get();
        ScreenContent content = (ScreenContent) this.screenProvider.get();

        // Argument order here is context, session, payment, content, matching the field order.
        return new ProductViewModel(context, session, payment, content);
    }
}
