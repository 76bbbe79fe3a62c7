/*
 * App-set ID signal fixed to the app scope. AppSetIdTask saves an ID for it only when the reported
 * scope is 1.
 */
package app.device.info;

import android.content.Context;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class AppSetIdScopeAppSignal extends AppSetIdSignal {

    public AppSetIdScopeAppSignal(Context context, CacheStore signalStore) {
        super(FingerprintType.AppSetIdScopeApp, context, signalStore);
    }
}
