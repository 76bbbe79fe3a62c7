/*
 * Mediation adapter that runs the IronSource SDK in demand-only mode for interstitial and rewarded
 * ads. initialize reads the app id from server parameters, registers a process-wide hook that
 * relays activity pause and resume, and starts the SDK for the formats chosen from configured
 * placements. Each load or show takes the placement id from the response parameters. It installs a
 * new InterstitialListener or RewardedListener to turn SDK events into adapter events, then calls
 * the matching SDK method. mapError folds SDK error codes into YbiException values for both
 * listeners.
 */
package me.garrera.ads.networks.ironsource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;
import java.util.List;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiAdaptersParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;

public class IronSourceAdapter implements YbiBaseMediationAdapter {

    /**
     * Keys into the server parameter map given to initialize; their values are cast to String when
     * read.
     */
    private static final String APP_ID_PARAMETER = YbiAdaptersParameters.ironSourceAppID;
    private static final String INTERSTITIAL_PLACEMENT_ID_PARAMETER = YbiAdaptersParameters.ironSourceInterstitialPlacementID;
    private static final String REWARDED_PLACEMENT_ID_PARAMETER = YbiAdaptersParameters.ironSourceAppID;

    /**
     * Becomes true only once initialize has passed the app id check and called
     * onInitializationFinished.
     */
    private boolean isInitialized = false;


    /**
     * Forwards pause/resume of the host app's activities to IronSource,
     * skipping IronSource's own activities.
     */
    private static final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            //pass
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            //pass
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The runtime class name decides, so any activity whose name starts with
            // com.ironsource.sdk is skipped, whatever its origin.
            if (!activity.getClass().getName().startsWith("com.ironsource.sdk")) {
                IronSource.onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (!activity.getClass().getName().startsWith("com.ironsource.sdk")) {
                IronSource.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            //pass
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            //pass
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // pass
        }
    };



    @Override
    public void initialize(Activity activity, YbiAdapterInitializationParameters initParams, YbiAdapterInitializationListener initializationListener) {
        // Consent is applied first, even when initialization then stops for a missing app id.
        IronSource.setConsent(initParams.hasUserConsent());

        String appID = (String) initParams.getServerParameters().get(APP_ID_PARAMETER);
        // A missing app id fails with AuthError before anything is registered or started; a value
        // that is not a String throws ClassCastException at the cast above.
        if (appID == null) {
            initializationListener.onInitializationFailed(YbiException.AuthError);
            return;
        }

        Application application = activity.getApplication();

        // Registering on the Application, not the activity, lets every later activity's resume and
        // pause reach IronSource.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);


        // The formats come from getAdFormatsToInitialize; e.g. only an interstitial placement key
        // present starts just INTERSTITIAL.
        IronSource.initISDemandOnly(application, appID, getAdFormatsToInitialize(initParams));

        IntegrationHelper.validateIntegration(application);


        // Success is reported right away, without waiting for any SDK callback.
        initializationListener.onInitializationFinished();
        isInitialized = true;
    }


    @Override
    public boolean isInitialized() {
        return isInitialized;
    }


    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }


    @Override
    public String getSdkVersion() {
        return IronSourceUtils.getSDKVersion();
    }


    @Override
    public String getName() {
        return "ironsource";
    }


    @Override
    public void destroy() {
    }


    /**
     * Chooses formats by which placement keys are present: one key gives just that format, and two
     * keys give both in interstitial-then-rewarded order.
     */
    private IronSource.AD_UNIT[] getAdFormatsToInitialize(YbiAdapterInitializationParameters initParams) {
        String interstitialPlacementID = (String) initParams.getServerParameters().get(INTERSTITIAL_PLACEMENT_ID_PARAMETER);
        String rewardedPlacementID = (String) initParams.getServerParameters().get(REWARDED_PLACEMENT_ID_PARAMETER);

        /*
            If no placement is configured, initialize all ad formats
         */
        if (interstitialPlacementID == null && rewardedPlacementID == null) {
            return new IronSource.AD_UNIT[]{IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO};
        }

        List<IronSource.AD_UNIT> adFormatsList = new ArrayList<>();

        if (interstitialPlacementID != null) {
            adFormatsList.add(IronSource.AD_UNIT.INTERSTITIAL);
        }

        if (rewardedPlacementID != null) {
            adFormatsList.add(IronSource.AD_UNIT.REWARDED_VIDEO);
        }

        return adFormatsList.toArray(new IronSource.AD_UNIT[adFormatsList.size()]);
    }


    /**
     * Groups IronSource error codes into the adapter's categories, and any code not listed becomes
     * InternalError. For example, 520 maps to ServerError, 1158 to NoContent and 1032 to
     * TimeoutError.
     */
    static YbiException mapError(IronSourceError error) {
        YbiException garreraError = YbiException.InternalError;
        int errorCode = error.getErrorCode();

        switch (errorCode) {
            case 501:
            case 502:
            case 505:
            case 506:
            case 615:
            case 616:
            case 1020:
            case 1021:
            case 1029:
            case 1031:
                garreraError = YbiException.AuthError;
                break;
            case 508:
            case 600:
            case 601:
            case 602:
            case 603:
            case 607:
            case 1010:
                garreraError = YbiException.IncorrectAdunit;
                break;
            case 509:
            case 606:
            case 1024:
            case 1035:
            case 1058:
            case 1158:
                garreraError = YbiException.NoContent;
                break;
            case 520:
                garreraError = YbiException.ServerError;
                break;
            case 524:
            case 526:
            case 608:
            case 609:
            case 1006:
            case 1032:
            case 1033:
            case 1052:
            case 1055:
                garreraError = YbiException.TimeoutError;
                break;
        }

        return garreraError;
    }


    @Override
    public void loadInterstitial(Activity activity, YbiAdapterResponseParameters loadingParams, YbiInterstitialAdapterListener interstitialAdapterListener) {
        // The placement comes from the response parameters, not from those read in initialize. A
        // null id fails with AuthError before consent or the listener are touched.
        String interstitialPlacementID = loadingParams.getThirdPartyAdPlacementId();
        if (interstitialPlacementID == null) {
            interstitialAdapterListener.onInterstitialAdLoadFailed(YbiException.AuthError);
            return;
        }
        IronSource.setConsent(loadingParams.hasUserConsent());

        // The setter swaps out the listener set by any earlier call, so interstitial events from
        // now on go to this call's adapter listener.
        IronSource.setISDemandOnlyInterstitialListener(new InterstitialListener(interstitialAdapterListener));
        IronSource.loadISDemandOnlyInterstitial(activity, interstitialPlacementID);
    }


    @Override
    public void showInterstitial(Activity activity, YbiAdapterResponseParameters loadingParams, YbiInterstitialAdapterListener interstitialAdapterListener) {
        // Show does not refresh consent and relies on the last value set by load or initialize. A
        // null id is reported through the load-failure callback with AuthError.
        String interstitialPlacementID = loadingParams.getThirdPartyAdPlacementId();
        if (interstitialPlacementID == null) {
            interstitialAdapterListener.onInterstitialAdLoadFailed(YbiException.AuthError);
            return;
        }

        // The listener is set again so show, open and close events reach this call's adapter
        // listener, even if a later load replaced it.
        IronSource.setISDemandOnlyInterstitialListener(new InterstitialListener(interstitialAdapterListener));
        IronSource.showISDemandOnlyInterstitial(interstitialPlacementID);
    }

    @Override
    public void loadRewarded(Activity activity, YbiAdapterResponseParameters loadingParams, YbiRewardedAdapterListener rewardedAdapterListener) {
        // Mirrors loadInterstitial: a null placement fails with AuthError, then consent is applied
        // before the listener is set and the load starts.
        String rewardedPlacementID = loadingParams.getThirdPartyAdPlacementId();
        if (rewardedPlacementID == null) {
            rewardedAdapterListener.onRewardedAdLoadFailed(YbiException.AuthError);
            return;
        }

        IronSource.setConsent(loadingParams.hasUserConsent());
        IronSource.setISDemandOnlyRewardedVideoListener(new RewardedListener(rewardedAdapterListener));
        IronSource.loadISDemandOnlyRewardedVideo(activity, rewardedPlacementID);
    }


    @Override
    public void showRewarded(Activity activity, YbiAdapterResponseParameters loadingParams, YbiRewardedAdapterListener rewardedAdapterListener) {
        String rewardedPlacementID = loadingParams.getThirdPartyAdPlacementId();
        if (rewardedPlacementID == null) {
            rewardedAdapterListener.onRewardedAdLoadFailed(YbiException.AuthError);
            return;
        }

        // Reinstalls the rewarded listener so that reward and close events reach the adapter
        // listener passed to this show call.
        IronSource.setISDemandOnlyRewardedVideoListener(new RewardedListener(rewardedAdapterListener));
        IronSource.showISDemandOnlyRewardedVideo(rewardedPlacementID);
    }
}
