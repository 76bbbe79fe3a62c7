/*
 * Builds a new PaymentPlanModel on each get from context, merchant, card response and plan data
 * pulled from its four sources.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentPlanProvider implements Factory {
    public final ContextState contextProvider;
    public final Provider<MerchantData> nameProvider;
    public final Provider<ResponseData> cardsProvider;
    public final Provider<PlanData> bnplProvider;

    public PaymentPlanProvider(ContextState contextProvider, Provider<MerchantData> nameProvider, Provider<ResponseData> cardsProvider, Provider<PlanData> bnplProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.cardsProvider = cardsProvider;
        this.bnplProvider = bnplProvider;
    }

    @Override
    public Object get() {
        // Values are fetched in field order, but the constructor takes them as name, plan, cards,
        // context; the context result is cast to ContextData.
        ContextData context = (ContextData) this.contextProvider.get();
        MerchantData name = this.nameProvider.get();
        ResponseData cards = this.cardsProvider.get();
        PlanData bnpl = this.bnplProvider.get();
        return new PaymentPlanModel(name, bnpl, cards, context);
    }
}
