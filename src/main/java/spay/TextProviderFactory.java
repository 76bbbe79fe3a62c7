package spay;

import dagger.internal.Factory;

/**
 * Dagger factory that builds a new DefaultTextProvider on each get call and returns it as
 * TextProvider.
 */
public final class TextProviderFactory implements Factory {

    public TextProviderFactory(TextModule textModule) {
    }

    @Override
    public final Object get() {
        return (TextProvider) G9.j_2.f(new DefaultTextProvider());
    }
}
