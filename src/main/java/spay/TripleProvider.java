/*
 * Dagger factory that combines a card source, a navigation helper and the session defaults into a
 * new CardFeatureModel on each get call.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripleProvider implements Factory {

    public final Provider cardProvider;

    public final Provider settingsProvider;

    public final Provider configProvider;

    public TripleProvider(Provider cardProvider, Provider settingsProvider, Provider configProvider) {
        this.cardProvider = cardProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // settingsProvider must yield a NavigationHelper and configProvider must yield a
        // SessionDefaults2; a mismatched type throws ClassCastException here.
        CardSource cardSource = (CardSource) this.cardProvider.get();
        NavigationHelper navigationHelper = (NavigationHelper) this.settingsProvider.get();
        SessionDefaults2 sessionDefaults = (SessionDefaults2) this.configProvider.get();
        return new CardFeatureModel(cardSource, navigationHelper, sessionDefaults);
    }
}
