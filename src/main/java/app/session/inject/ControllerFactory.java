/*
 * Assembles a SessionController from five suppliers: a GameSettings, a Builder, a Store, a
 * SessionRunner and a SessionSettings. get() queries each supplier once, casts the result to the
 * parameter type at the same position in create, and returns a fresh controller. The supplier
 * fields therefore have to stay in step with the order of the constructor arguments.
 */
package app.session.inject;

import build.Builder;
import core.GameSettings;
import core.Store;
import app.inject.Provider;
import supply.Supplier;

/** Factory for {@link SessionController}. */
public final class ControllerFactory implements Provider {
    /**
     * engineProvider has to yield a Builder and handlerProvider a SessionSettings, while xProvider
     * supplies the GameSettings.
     */
    private final Supplier xProvider;
    private final Supplier engineProvider;
    private final Supplier storeProvider;
    private final Supplier runnerProvider;
    private final Supplier handlerProvider;

    public ControllerFactory(Supplier xProvider, Supplier engineProvider, Supplier storeProvider,
                             Supplier runnerProvider, Supplier handlerProvider) {
        this.xProvider = xProvider;
        this.engineProvider = engineProvider;
        this.storeProvider = storeProvider;
        this.runnerProvider = runnerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static ControllerFactory of(Supplier xProvider, Supplier engineProvider, Supplier storeProvider,
                                       Supplier runnerProvider, Supplier handlerProvider) {
        return new ControllerFactory(xProvider, engineProvider, storeProvider, runnerProvider, handlerProvider);
    }

    public static SessionController create(GameSettings game, Builder builder, Store store,
                                           SessionRunner runner, SessionSettings settings) {
        return new SessionController(game, builder, store, runner, settings);
    }

    @Override
    public SessionController get() {
        // A supplier that yields any other type fails here with ClassCastException, and the
        // suppliers after it are not queried.
        return create((GameSettings) xProvider.get(), (Builder) engineProvider.get(),
                (Store) storeProvider.get(), (SessionRunner) runnerProvider.get(),
                (SessionSettings) handlerProvider.get());
    }
}
