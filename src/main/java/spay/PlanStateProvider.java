/*
 * Builds a new PlanStateModel on each get from context, merchant, plan and card response data
 * pulled from its four sources.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlanStateProvider implements Factory {
    public final ContextState contextProvider;
    public final Provider<MerchantData> nameProvider;
    public final Provider<PlanData> planProvider;
    public final Provider<ResponseData> cardsProvider;

    public PlanStateProvider(ContextState contextProvider, Provider<MerchantData> nameProvider, Provider<PlanData> planProvider, Provider<ResponseData> cardsProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.planProvider = planProvider;
        this.cardsProvider = cardsProvider;
    }

    @Override
    public Object get() {
        // Context is fetched first but passed last, after name, plan and cards; it is the only
        // value cast, to ContextData.
        ContextData context = (ContextData) this.contextProvider.get();
        MerchantData name = this.nameProvider.get();
        PlanData plan = this.planProvider.get();
        ResponseData cards = this.cardsProvider.get();
        return new PlanStateModel(name, plan, cards, context);
    }
}
