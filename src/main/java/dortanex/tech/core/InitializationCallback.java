/*
 * Handles the server reply to the SDK initialization request and reports the result to the
 * InitializationListener. A network failure, an error field in the reply, or a minimum version
 * that marks the built-in SDK version as deprecated each end in onInitializeFailed. Otherwise the
 * publisher key is stored on AdManager, the parsed reply goes to MediationConfig, and
 * onInitializeSuccess is called last. A newer available version only logs a notice and does not
 * block success.
 */
package dortanex.tech.core;

import android.util.Log;

import androidx.annotation.NonNull;

import initialization.InitResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.core.mediation.MediationConfig;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InitializationCallback implements Callback {
    final AdManager sdk;
    final InitializationListener listener;
    final String appKey;

    /**
     * Holds the parameters for the InitializationCallback class.
     * <p>
     *
     * @param self     sdk instance
     * @param listener initialization listener
     * @param appKey   key stored on the sdk after a successful response
     */
    public InitializationCallback(AdManager self, InitializationListener listener, String appKey) {
        this.sdk = self;
        this.listener = listener;
        this.appKey = appKey;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Log.e("dortanex-core", "SDK not initialized. " + e.getMessage());
        listener.onInitializeFailed(new AdException(10, e.getMessage()));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        InitResponse initResponse = InitResponse.fromResponse(response);

        if (initResponse.error != null) {
            Log.e("dortanex-core", "SDK not initialized. " + initResponse.error);
            listener.onInitializeFailed(new AdException(2, initResponse.error));

            return;
        }

        // This check runs before any state is stored. A rejected reply therefore leaves AdManager
        // without a publisher id and MediationConfig without the reply.
        if (SdkUtils.isDeprecatedVersion(initResponse.minVersion, "1.6.0")) {
            Log.e("dortanex-core", "SDK not initialized. You use SDK ".concat("1.6.0")
                    .concat(" which is deprecated. Please upgrade to SDK ")
                    .concat(initResponse.latestVersion));

            listener.onInitializeFailed(new AdException(10));

            return;
        }

        if (SdkUtils.isNewVersionAvailable(initResponse.latestVersion, "1.6.0")) {
            Log.i("dortanex-core", "You use SDK ".concat("1.6.0")
                    .concat(". Please upgrade to SDK ")
                    .concat(initResponse.latestVersion));
        }

        // Both values are stored before the listener is notified, so code reacting to
        // onInitializeSuccess finds the key and the mediation settings already in place.
        AdManager.setPublisherIdOn(sdk, appKey);
        MediationConfig.getInstance().setInitResponse(initResponse);

        Log.i("dortanex-core", "SDK initialized (" + sdk.getVersion() + ")");

        listener.onInitializeSuccess();
    }
}
