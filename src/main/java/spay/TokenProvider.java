/*
 * Dagger factory whose get passes a new SessionState to G9.j_2.f and returns the result, on every
 * call.
 */
package spay;

import dagger.internal.Factory;

public final class TokenProvider implements Factory {

    public TokenProvider(TokenDependencies dependencies) {
    }

    @Override
    public final Object get() {
        return G9.j_2.f(new SessionState());
    }
}
