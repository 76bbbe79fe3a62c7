/*
 * Wraps another provider so its first result is computed once, cached and returned on every later
 * get() call. It uses double-checked locking on a volatile field, with a private sentinel marking
 * the unset state.
 */
package app.inject;

public final class DoubleCheckProvider implements Provider2 {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider2 delegate;
    private DoubleCheckProvider(Provider2 v) { delegate = v; }

    public static Provider2 of(Provider2 provider) {
        InjectChecks.checkNotNull(provider);
        // A provider that already caches is returned as is, so wrapping it twice adds no extra
        // layer.
        if (provider instanceof DoubleCheckProvider)
            return provider;
        return new DoubleCheckProvider(provider);
    }

    private static Object resolve(Object instance, Object newInstance) {
        if (instance != UNINITIALIZED) {
            // Reached when delegate.get() re-entered get() on the same thread, which the reentrant
            // lock allows, and already stored a value.
            if (instance != newInstance)
                throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + instance + " & " + newInstance + ". This is likely due to a circular dependency.");
            return newInstance;
        }
        return newInstance;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    instance = resolve(instance, result);
                    // Drops the delegate once a value is stored, since later calls return the
                    // cached instance and never read it.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
