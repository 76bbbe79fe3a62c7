/*
 * Dagger factory that builds a new DefaultCacheStorage on each get call and returns it as
 * CacheStorage.
 */
package spay;

import dagger.internal.Factory;

public final class CacheStorageFactory implements Factory {

    public CacheStorageFactory(CoreModule coreModule) {
    }

    @Override
    public final Object get() {
        return (CacheStorage) G9.j_2.f(new DefaultCacheStorage());
    }
}
