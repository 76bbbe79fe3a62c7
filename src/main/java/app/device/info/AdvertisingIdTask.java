/*
 * Background task that fetches the Google Play advertising ID and saves it into the provider's
 * cache, but only when no cached value is present.
 */
package app.device.info;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdTask extends RunnableTask {
    public final SignalContext provider;

    public AdvertisingIdTask(SignalContext context) {
        provider = context;
    }

    @Override
    public final void run() {
        if (provider.getCachedValue(CacheableCollector.CACHE_DURATION_MILLIS) == null) {
            try {
                // getAdvertisingIdInfo blocks and must run off the main thread. Each of the caught
                // failures leaves the cache empty, so a later run tries again.
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(provider.context);
                if (idInfo != null) {
                    String advertId = idInfo.getId();
                    provider.saveValue(advertId);
                }
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ignored) {

            }
        }
    }
}
