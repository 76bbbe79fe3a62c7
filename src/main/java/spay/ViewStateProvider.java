/*
 * Factory that wraps the StateHolder from its source in a new ViewState on every get call.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewStateProvider implements Factory {
    public final Provider<StateHolder> stateProvider;

    public ViewStateProvider(Provider<StateHolder> stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public Object get() {
        return new ViewState(this.stateProvider.get());
    }
}
