/*
 * Asks the AppSet client for the app-set ID asynchronously. The ID is saved for the owning signal
 * only when the returned scope matches that signal's type.
 */
package app.device.info;

import com.google.android.gms.appset.AppSet;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class AppSetIdTask extends RunnableTask {
    public final AppSetIdSignal source;

    public AppSetIdTask(AppSetIdSignal appSetIdSignal) {
        source = appSetIdSignal;
    }

    @Override
    public final void run() {
        final FingerprintType type = source.type;
        // app_set_id_scope_app == 1
        // app_set_id_scope_developer == 2
        if (source.getCachedValue(CacheableCollector.CACHE_DURATION_MILLIS) == null) {
            AppSet.getClient(source.context).getAppSetIdInfo().addOnSuccessListener(info -> {
                source.state = info.getScope();
                source.appSetId = info.getId();
                // A scope mismatch still updates state and appSetId but saves nothing, for example
                // scope 2 for an AppSetIdScopeApp signal. The signal then keeps reporting a miss,
                // and no failure listener is attached.
                if (type == FingerprintType.AppSetIdScopeApp && source.state == 1) {
                    source.saveValue(source.appSetId);
                    return;
                }

                if (type == FingerprintType.AppSetIdScopeDeveloper && source.state == 2) {
                    source.saveValue(source.appSetId);
                }
            });
        }
    }
}
