/*
 * Factory returning a new SessionInitializer as a SessionHandle on each get; the constructor
 * argument is not kept.
 */
package spay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory {
    public SessionProvider(SessionDependencies params) {
    }

    @Override
    public Object get() {
        return (SessionHandle) Preconditions.checkNotNullFromProvides(new SessionInitializer());
    }
}
