/*
 * Wraps a context and builds its dependency registry at construction. buildComponent creates a
 * ComponentConfig around this wrapper, and CachedProvider supplies the resulting
 * ReferenceSupplier. That supplier is then registered under ComponentConfig.class in the registry
 * that its config provides.
 */
package app.device.info;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collections;
import java.util.Map;

import inject.CachedProvider;
import inject.Checks;

public final class InjectedContext extends ContextWrapper implements Injectable {
    public final ComponentRegistry components;

    public InjectedContext(Context context) {
        super(context);
        // buildComponent runs here, before components is assigned, so ComponentConfig sees this
        // wrapper while that field is still null.
        ReferenceSupplier supplier = (ReferenceSupplier) ((CachedProvider) CachedProvider.of(this::buildComponent)).get();
        ComponentRegistry registry = (ComponentRegistry) supplier.config.registryProvider.get();
        Map map = Collections.singletonMap(ComponentConfig.class, supplier);
        registry.entries.putAll(map);
        this.components = registry;
    }

    public final ReferenceSupplier buildComponent() {
        InjectedContext injectedContext = (InjectedContext) Checks.checkNotNull(this);
        Checks.checkRequirement(injectedContext, InjectedContext.class);
        ComponentConfig config = new ComponentConfig(injectedContext);
        return new ReferenceSupplier(config);
    }
}
