/*
 * Dagger factory that builds a FlowSessionModel from five dependencies and asks each provider for
 * a value on every get call. The session store and flow helper come from typed factories. The
 * node, navigation and cache values come from generic providers and are cast to their types before
 * the model is constructed.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowSessionModelFactory implements Factory {

    public final SessionStoreFactory sessionProvider;

    public final Provider nodeProvider;

    public final FlowHelperFactory flowProvider;

    /**
     * This provider must yield the NavigationHelper argument.
     */
    public final Provider statusProvider;

    public final Provider cacheProvider;

    public FlowSessionModelFactory(SessionStoreFactory sessionStoreFactory, Provider nodeProvider, FlowHelperFactory flowHelperFactory, Provider statusProvider, Provider cacheProvider) {
        this.sessionProvider = sessionStoreFactory;
        this.nodeProvider = nodeProvider;
        this.flowProvider = flowHelperFactory;
        this.statusProvider = statusProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Values are fetched in the same order the constructor takes them. A provider returning
        // the wrong type fails here with ClassCastException, before any model is built.
        SessionStore sessionStore = (SessionStore) this.sessionProvider.get();
        NodeHelper nodeHelper = (NodeHelper) this.nodeProvider.get();
        FlowHelper flowHelper = (FlowHelper) this.flowProvider.get();
        NavigationHelper navigationHelper = (NavigationHelper) this.statusProvider.get();
        CacheStorage cacheStorage = (CacheStorage) this.cacheProvider.get();
        return new FlowSessionModel(sessionStore, nodeHelper, flowHelper, navigationHelper, cacheStorage);
    }
}
