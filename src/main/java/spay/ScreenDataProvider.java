/*
 * Creates a new ScreenDataModel on each get from the context, merchant data, plan data and screen
 * content supplied by its four sources.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenDataProvider implements Factory {
    public final ContextState contextProvider;
    public final Provider<MerchantData> nameProvider;
    public final Provider<PlanData> planProvider;
    public final Provider<ScreenContent> screenContentProvider;

    public ScreenDataProvider(ContextState contextProvider, Provider<MerchantData> nameProvider, Provider<PlanData> planProvider, Provider<ScreenContent> screenContentProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.planProvider = planProvider;
        this.screenContentProvider = screenContentProvider;
    }

    @Override
    public Object get() {
        // Sources are read left to right in argument order; only the context result is cast, to
        // ContextData.
        return new ScreenDataModel((ContextData) this.contextProvider.get(), this.nameProvider.get(), this.planProvider.get(), this.screenContentProvider.get());
    }
}
