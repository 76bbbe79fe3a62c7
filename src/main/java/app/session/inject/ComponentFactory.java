/*
 * Builds a new SessionHandler on each get() call. It pulls one value from each of the three
 * suppliers, casts them to ChainContext, GameSettings and DataSource in that order, and passes
 * them to create.
 */
package app.session.inject;

import chain.ChainContext;
import core.GameSettings;
import app.datastore.DataSource;
import app.inject.Provider;
import supply.Supplier;

/** Factory for {@link SessionHandler}. */
public final class ComponentFactory implements Provider {
    private final Supplier gProvider;
    private final Supplier xProvider;
    private final Supplier hProvider;

    public ComponentFactory(Supplier gProvider, Supplier xProvider, Supplier hProvider) {
        this.gProvider = gProvider;
        this.xProvider = xProvider;
        this.hProvider = hProvider;
    }

    public static ComponentFactory of(Supplier gProvider, Supplier xProvider, Supplier hProvider) {
        return new ComponentFactory(gProvider, xProvider, hProvider);
    }

    public static SessionHandler create(ChainContext scoreSource, GameSettings game, DataSource source) {
        return new SessionHandler(scoreSource, game, source);
    }

    /**
     * The suppliers are queried left to right. A value of the wrong type fails its cast with
     * ClassCastException before any handler is built.
     */
    @Override
    public SessionHandler get() {
        return create((ChainContext) gProvider.get(), (GameSettings) xProvider.get(),
                (DataSource) hProvider.get());
    }
}
