/*
 * Dagger factory that builds a SessionModel from a session store and node and navigation helpers,
 * asking each provider for a value on every get call.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionModelFactory implements Factory {
  public final SessionStoreFactory modelProvider;

  public final Provider nodeProvider;

  public final Provider pageProvider;

  public SessionModelFactory(SessionStoreFactory modelProvider,
      Provider nodeProvider, Provider pageProvider) {
    this.modelProvider = modelProvider;
    this.nodeProvider = nodeProvider;
    this.pageProvider = pageProvider;
  }

  @Override
  public final Object get() {
    // modelProvider yields the SessionStore and pageProvider yields the NavigationHelper; a
    // provider returning another type fails these casts.
    SessionStore model = (SessionStore) modelProvider.get();
    NodeHelper nodeHelper = (NodeHelper) nodeProvider.get();
    NavigationHelper navigationHelper = (NavigationHelper) pageProvider.get();
    return new SessionModel(model, nodeHelper, navigationHelper);
  }
}
