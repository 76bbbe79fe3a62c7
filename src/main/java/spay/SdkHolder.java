/*
 * Static holders for a session store, a config store and a lazily created scope.
 */
package spay;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SdkHolder {
    public static SessionStore sessionStore;
    public static ConfigStore configStore;
    public static final Lazy scope = LazyKt.lazy(ScopeContext.CONTEXT);
}
