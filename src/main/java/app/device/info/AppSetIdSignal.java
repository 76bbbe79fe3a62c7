/*
 * Serves the Google Play app-set ID from the cache and fills the cache in the background on a
 * miss. On a miss or a cached "0", collect verifies Play services, queues an AppSetIdTask on the
 * shared TaskRunner executor, then fails with UnavailableException. Once the task's listener has
 * saved an ID, later calls can find it in the cache. The listener also writes state and appSetId.
 */
package app.device.info;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.Serializable;
import java.util.HashSet;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public abstract class AppSetIdSignal extends FingerprintInfo
        implements TaskRunner, SetProvider {
    public final Context context;
    public final CacheStore config;
    public int state;
    public String appSetId = "";

    public AppSetIdSignal(FingerprintType signal, Context context, CacheStore signalStore) {
        super(signal);
        this.context = context;
        this.config = signalStore;

    }

    @Override
    public final RunnableTask createTask() {
        return new AppSetIdTask(this);
    }

    @Override
    public final HashSet provideSet() {
        // Builds a new set of the five KeyNames constants on every call.
        String[] types = new String[]{KeyNames.FIRST, KeyNames.SECOND, KeyNames.THIRD, KeyNames.FOURTH, KeyNames.FIFTH};
        return SetUtil.hashSetOf(types);
    }

    @Override
    public final CacheStore cacheStore() {
        return config;
    }

    @Override
    public final Serializable collect() {
        try {
            String cachedValue = (String) getCachedValue(CACHE_DURATION_MILLIS);
            if (cachedValue == null || cachedValue.equals("0")) {
                // A non-zero result means any status other than ConnectionResult.SUCCESS, so no
                // task is queued while Play services are unavailable.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                    throw new CollectorException("!GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext)");
                }
                TaskRunner.executor.execute(new AppSetIdTask(this));
                throw new UnavailableException("cachedValue == null");
            }
            return cachedValue;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
