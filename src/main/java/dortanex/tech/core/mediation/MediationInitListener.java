/*
 * Passes an adapter's initialization result back to the BaseAdLoader that asked for it: success
 * starts the adapter load in the stored Activity, and failure is forwarded as a load failure.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;

/**
 * Initialization listener for mediated ad network adapters.
 * Starts the adapter load once initialization has finished.
 */
public final class MediationInitListener implements AdapterInitializationListener {

    final BaseAdLoader adLoader;
    final Activity activity;

    public MediationInitListener(BaseAdLoader adLoader, Activity activity) {
        this.adLoader = adLoader;
        this.activity = activity;
    }

    @Override
    public void onInitializationFinished() {
        BaseAdLoader loader = adLoader;
        // The adapter is fetched from the loader when initialization ends, not when this listener
        // was built.
        loader.startAdapterLoad(activity, loader.getAdapter());
    }

    @Override
    public void onInitializationFailed(AdException error) {
        adLoader.onAdLoadFailed(error);
    }
}
