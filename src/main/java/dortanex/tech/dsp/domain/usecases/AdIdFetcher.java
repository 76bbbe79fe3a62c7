package dortanex.tech.dsp.domain.usecases;

import scope.AdIdScope;

import internal.AdIdScopeImpl;
import internal.AdIdTask;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import dortanex.tech.dsp.unfiled.AdIdCallback;

/**
 * Use case: obtaining the Advertising ID of the device.
 * 
 * <p>Note: The loading task variant depends on whether
 * Google Play Services is installed on the device.
 */
public final class AdIdFetcher {

    public static final String ZERO_AD_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * Retrieves the Advertising ID of the device.
     * AdId is retrieved asynchronously, the result is delivered via callback.
     * 
     * @param context Application context
     * @param callback Callback to receive the result
     * @param scope Scope handed to the loading task
     */
    public void fetchAdvertisingId(Context context, AdIdCallback callback, AdIdScope scope) {

        // Built before the package check so that both branches share the same wrapper.
        AdIdLoadCallback adhLoadCallback = new AdIdLoadCallback(this, callback);
        // The scope must be an AdIdScopeImpl, or a ClassCastException is thrown before any task
        // starts.
        AdIdScopeImpl scopeImpl = (AdIdScopeImpl) scope;
        try {
            // A successful lookup means the package is present. NameNotFoundException selects the
            // other task variant.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Google Play Services is not installed
            AsyncTask.execute(new AdIdTask(scopeImpl, adhLoadCallback, context, 1));
            return;
        }
        // Reached only when the lookup succeeded. Both tasks run on AsyncTask's serial executor,
        // so the result arrives later through the callback.
        AsyncTask.execute(new AdIdTask(scopeImpl, adhLoadCallback, context, 0));

    }
}
