/*
 * Factory that wraps the Context from its source in a new ContextHolder each time get is called.
 */
package spay;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProvider implements Factory {
    public final Provider<Context> contextSource;

    public ContextProvider(Provider<Context> contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public Object get() {
        return new ContextHolder(this.contextSource.get());
    }
}
