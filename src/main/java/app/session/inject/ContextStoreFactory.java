/*
 * Builds a new PreferencesStore from an Android Context taken from the supplier each time get() is
 * called; create can also be used directly when a Context is at hand.
 */
package app.session.inject;

import android.content.Context;

import app.inject.Provider;
import supply.Supplier;

/** Factory for {@link PreferencesStore}. */
public final class ContextStoreFactory implements Provider {
    private final Supplier contextProvider;

    public ContextStoreFactory(Supplier contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextStoreFactory of(Supplier contextProvider) {
        return new ContextStoreFactory(contextProvider);
    }

    public static PreferencesStore create(Context context) {
        return new PreferencesStore(context);
    }

    @Override
    public PreferencesStore get() {
        return create((Context) contextProvider.get());
    }
}
