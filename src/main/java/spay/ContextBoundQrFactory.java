/*
 * Dagger factory that builds a new QrGenerator on every get, from whatever Context the provider
 * returns at that moment.
 */
package spay;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextBoundQrFactory implements Factory {

    public final Provider contextProvider;

    public ContextBoundQrFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Cast fails with ClassCastException if the provider yields something other than a
        // Context.
        Context context = (Context) this.contextProvider.get();
        return new QrGenerator(context);
    }
}
