/*
 * A Dagger factory that builds a SelectAccountViewModelFactory through SelectAccountModule. Each
 * get call takes the interactor and analytics logger from their providers and passes them to the
 * module's provide method. Nothing is cached here, so every get invokes the module again. The
 * result goes through NullChecks.checkNotNull before it is returned.
 */
package ru.evtatia.sdk.auth.select.di;

import checks.NullChecks;

import dagger.internal.Factory;

import inject.Provider;

import ru.evtatia.sdk.auth.analytics.AnalyticsLogger;
import ru.evtatia.sdk.auth.select.impl.SelectAccountInteractor;
import ru.evtatia.sdk.auth.select.impl.SelectAccountViewModelFactory;

public final class SelectAccountModule_ProvideSelectAccountViewModelFactoryFactory implements Factory {
    private final SelectAccountModule module;

    /**
     * These are raw Provider types, so get must cast what they return. A provider of the wrong
     * type fails with ClassCastException there.
     */
    private final Provider interactorProvider;

    private final Provider analyticsLoggerProvider;

    public SelectAccountModule_ProvideSelectAccountViewModelFactoryFactory(SelectAccountModule module,
                                                                           Provider interactorProvider,
                                                                           Provider analyticsLoggerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
    }

    /**
     * A static creator that does the same as calling the constructor with these three arguments.
     */
    public static SelectAccountModule_ProvideSelectAccountViewModelFactoryFactory create(SelectAccountModule module,
                                                                                         Provider interactorProvider,
                                                                                         Provider analyticsLoggerProvider) {
        return new SelectAccountModule_ProvideSelectAccountViewModelFactoryFactory(module, interactorProvider, analyticsLoggerProvider);
    }

    /**
     * A static path that takes ready dependencies instead of providers, so a caller can build the
     * view model factory without this factory object.
     */
    public static SelectAccountViewModelFactory provideSelectAccountViewModelFactory(SelectAccountModule instance,
                                                                                     SelectAccountInteractor interactor,
                                                                                     AnalyticsLogger analyticsLogger) {
        SelectAccountViewModelFactory provideSelectAccountViewModelFactory = instance.provideSelectAccountViewModelFactory( interactor,  analyticsLogger);
        NullChecks.checkNotNull(provideSelectAccountViewModelFactory);
        return provideSelectAccountViewModelFactory;
    }

    @Override
    public SelectAccountViewModelFactory get() {
        // Both providers are queried on each call, before the module method runs.
        return provideSelectAccountViewModelFactory(module, (SelectAccountInteractor) interactorProvider.get(), (AnalyticsLogger) analyticsLoggerProvider.get());
    }
}
