/*
 * Builds a new ScoreBoard from two ScoreSource values, one from each supplier, each time get() is
 * called.
 */
package app.session.inject;

import app.inject.Provider;
import supply.Supplier;

/** Factory for {@link ScoreBoard}. */
public final class StoreFactory implements Provider {
    private final Supplier firstProvider;
    private final Supplier secondProvider;

    public StoreFactory(Supplier firstProvider, Supplier secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static StoreFactory of(Supplier firstProvider, Supplier secondProvider) {
        return new StoreFactory(firstProvider, secondProvider);
    }

    public static ScoreBoard create(ScoreSource first, ScoreSource second) {
        return new ScoreBoard(first, second);
    }

    @Override
    public ScoreBoard get() {
        // The first supplier fills the first argument and the second supplier the second. Both
        // results are cast to ScoreSource, which throws ClassCastException for any other type.
        return create((ScoreSource) firstProvider.get(), (ScoreSource) secondProvider.get());
    }
}
