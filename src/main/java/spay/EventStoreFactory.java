/*
 * Dagger factory that builds a new EventStore each time get is called.
 */
package spay;

import dagger.internal.Factory;

public final class EventStoreFactory implements Factory {

    public EventStoreFactory(CoreModule coreModule) {
    }

    @Override
    public final Object get() {
        return (EventStore) G9.j_2.f(new EventStore());
    }
}
