/*
 * Dagger factory that assembles a CachingSessionModel from four dependencies and asks each
 * provider for a value on every get call. The session store comes from a SessionStoreFactory. The
 * node, navigation and cache values come from generic providers and are cast to their types.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CachingSessionModelFactory implements Factory {

    public final SessionStoreFactory sessionProvider;

    public final Provider nodeProvider;

    /**
     * Despite its name, this provider must yield the NavigationHelper argument.
     */
    public final Provider statusProvider;

    public final Provider cacheProvider;

    public CachingSessionModelFactory(SessionStoreFactory sessionStoreFactory, Provider nodeProvider, Provider statusProvider, Provider cacheProvider) {
        this.sessionProvider = sessionStoreFactory;
        this.nodeProvider = nodeProvider;
        this.statusProvider = statusProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried in field order, but the constructor takes the session store last.
        // Keep the argument order intact when editing, and note that a provider of the wrong type
        // fails here with ClassCastException.
        SessionStore sessionStore = (SessionStore) this.sessionProvider.get();
        NodeHelper nodeHelper = (NodeHelper) this.nodeProvider.get();
        NavigationHelper navigationHelper = (NavigationHelper) this.statusProvider.get();
        CacheStorage cacheStorage = (CacheStorage) this.cacheProvider.get();
        return new CachingSessionModel(nodeHelper, navigationHelper, cacheStorage, sessionStore);
    }
}
