package sdk.facade;

import core.Adapter;
import core.Config2;
import core.InitListener;
import core.Service;
import core.ServiceRegistry;

import android.content.Context;

import com.velvovik.internal.mediation.n_2;
import com.velvovik.internal.services.s_2;

/**
 * Public SDK entry point.
 *
 * <p>This class exposes SDK metadata and creates SDK instances
 * through the builder.</p>
 */
public final class AdsSdk {

    /**
     * Mutable and null until assigned; this class never writes it.
     */
    public static Adapter adapter;
    /**
     * The only instance, since the constructor is private.
     */
    public static final AdsSdk INSTANCE = new AdsSdk();
    /**
     * Static fields initialise in declaration order, so service exists before any static method
     * can return it.
     */
    public static final Service service = new s_2();
    public static final ServiceRegistry container = new ServiceRegistry();

    /**
     * SDK version.
     */
    public static final String getVersion() { return "4.3.0"; }

    /**
     * Creates SDK builder for configuration and initialization.
     */
    public static final SdkBuilder createBuilder() {
        return new n_2();
    }

    /**
     * Returns the shared service instance.
     */
    public static final Service getService() { return service; }

    private AdsSdk() {
    }

    /**
     * Builder for creating {@link Adapter} instances.
     */
    public interface SdkBuilder {

        /**
         * Sets SDK configuration.
         * @param value SDK configuration instance.
         */
        SdkBuilder setConfig(Config2 value);

        /**
         * Sets application key.
         */
        SdkBuilder setAppKey(String value);

        /**
         * Sets the listener told when initialization ends.
         */
        SdkBuilder withInitListener(InitListener listener);

        /**
         * Builds a new SDK instance with the configured settings.
         *
         * @param context Android context.
         * @return SDK adapter instance.
         */
        Adapter build(Context context);
    }
}
