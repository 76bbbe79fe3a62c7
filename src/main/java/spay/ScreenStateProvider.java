/*
 * Assembles a new ScreenModel on each get from eight inputs: app, session, card, payment, BNPL and
 * config data from factory-typed sources, plus merchant and response data from typed providers.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenStateProvider implements Factory {
    /**
     * Results of the six factory-typed sources are cast in get; the two Provider fields need no
     * cast.
     */
    public final AppDataFactory appProvider;
    public final SessionDataFactory sessionProvider;
    public final CardDataFactory cardProvider;
    public final PaymentDataFactory paymentProvider;
    public final BnplDataFactory bnplProvider;
    public final Provider<MerchantData> merchantProvider;
    public final Provider<ResponseData> responseProvider;
    public final ConfigDataFactory configProvider;

    public ScreenStateProvider(AppDataFactory appProvider, SessionDataFactory sessionProvider, CardDataFactory cardProvider, PaymentDataFactory paymentProvider, BnplDataFactory bnplProvider, Provider<MerchantData> merchantProvider, Provider<ResponseData> responseProvider, ConfigDataFactory configProvider) {
        this.appProvider = appProvider;
        this.sessionProvider = sessionProvider;
        this.cardProvider = cardProvider;
        this.paymentProvider = paymentProvider;
        this.bnplProvider = bnplProvider;
        this.merchantProvider = merchantProvider;
        this.responseProvider = responseProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Each source is called once per get, in argument order; a wrong result type from any cast
        // source throws ClassCastException before the model is built.
        return new ScreenModel((AppData) this.appProvider.get(), (SessionData) this.sessionProvider.get(), (CardData) this.cardProvider.get(), (PaymentData) this.paymentProvider.get(), (BnplData) this.bnplProvider.get(), this.merchantProvider.get(), this.responseProvider.get(), (ConfigData) this.configProvider.get());
    }
}
