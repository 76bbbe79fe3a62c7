/*
 * Builds a new ScreenStateImpl each time get is called, using context, merchant, settings, plan
 * and response values taken from five sources.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenStateFactory implements Factory {
    public final ContextState contextProvider;
    public final Provider<MerchantData> nameProvider;
    /**
     * Declared as SettingsProvider rather than a typed Provider, so its result is cast to Settings
     * in get.
     */
    public final SettingsProvider settingsProvider;
    public final Provider<PlanData> planProvider;
    public final Provider<ResponseData> responseProvider;

    public ScreenStateFactory(ContextState contextProvider, Provider<MerchantData> nameProvider, SettingsProvider settingsProvider, Provider<PlanData> planProvider, Provider<ResponseData> responseProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.settingsProvider = settingsProvider;
        this.planProvider = planProvider;
        this.responseProvider = responseProvider;
    }

    @Override
    public Object get() {
        // Sources are read in argument order; a context or settings source returning another type
        // makes its cast throw ClassCastException before the model is built.
        return new ScreenStateImpl((ContextData) this.contextProvider.get(), this.nameProvider.get(), (Settings) this.settingsProvider.get(), this.planProvider.get(), this.responseProvider.get());
    }
}
