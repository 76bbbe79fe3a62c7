/*
 * Builds a new SessionEngine each time get() is called, from a Store and a ChainContext taken from
 * two suppliers and cast to those types.
 */
package app.session.inject;

import chain.ChainContext;
import core.Store;
import app.inject.Provider;
import supply.Supplier;

/** Factory for {@link SessionEngine}. */
public final class EngineFactory implements Provider {
    /**
     * engineProvider supplies the Store, not an engine, and gameProvider supplies the
     * ChainContext; swapping them makes the casts in get() fail.
     */
    private final Supplier engineProvider;
    private final Supplier gameProvider;

    public EngineFactory(Supplier engineProvider, Supplier gameProvider) {
        this.engineProvider = engineProvider;
        this.gameProvider = gameProvider;
    }

    public static EngineFactory of(Supplier engineProvider, Supplier gameProvider) {
        return new EngineFactory(engineProvider, gameProvider);
    }

    public static SessionEngine create(Store store, ChainContext game) {
        return new SessionEngine(store, game);
    }

    @Override
    public SessionEngine get() {
        return create((Store) engineProvider.get(), (ChainContext) gameProvider.get());
    }
}
