package spay;

import dagger.internal.Factory;

/**
 * Dagger factory that builds a new DefaultResourceProvider on each get call and returns it as
 * ResourceProvider.
 */
public final class ResourceProviderFactory implements Factory {

    public ResourceProviderFactory(ResourceModule resourceModule) {
    }

    @Override
    public final Object get() {
        return (ResourceProvider) G9.j_2.f(new DefaultResourceProvider());
    }
}
