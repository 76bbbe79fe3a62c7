/*
 * Connects the Mintegral SDK to the mediation layer. initialize reads an app id and an API key,
 * applies the user's consent and starts the SDK asynchronously. Each load applies consent again,
 * builds a new MBNewInterstitialHandler or MBRewardVideoHandler from the placement and ad unit
 * ids, and starts loading. show plays the handler built last. SDK events reach the mediation
 * listeners through MintegralInterstitialListener and MintegralRewardedListener, and mapError
 * turns SDK error text into YbiException values.
 */
package me.garrera.ads.networks.mintegral;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiAdaptersParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;

public class MintegralAdapter implements YbiBaseMediationAdapter {

    /**
     * Obtained from the factory when the adapter is constructed. This one instance is used for
     * consent and initialisation.
     */
    final MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();

    private static final String APP_ID_PARAMETER = YbiAdaptersParameters.mintegralAppID;
    private static final String API_KEY_PARAMETER = YbiAdaptersParameters.mintegralApiKey;

    /**
     * Becomes true only inside onInitSuccess and is never reset, not even by destroy.
     */
    private boolean isInitialized = false;

    private MBNewInterstitialHandler interstitialAd;
    private MBRewardVideoHandler rewardedAd;

    public MintegralAdapter() {
    }

    /**
     * Checks for empty results first, then timeouts, then unit and app id codes. For example, text
     * containing "EXCEPTION_TIMEOUT" gives TimeoutError. Any other text gives InternalError. A
     * null message throws NullPointerException.
     */
    public static YbiException mapError(String error) {
        if (error.contains("EXCEPTION_RETURN_EMPTY")) return YbiException.NoContent;
        if (error.contains("EXCEPTION_TIMEOUT")) return YbiException.TimeoutError;
        if (error.contains("EXCEPTION_UNIT_NOT_FOUND") ||
            error.contains("EXCEPTION_UNIT_ID_EMPTY") ||
            error.contains("EXCEPTION_UNIT_NOT_FOUND_IN_APP") ||
            error.contains("EXCEPTION_UNIT_ADTYPE_ERROR") ||
            error.contains("EXCEPTION_APP_ID_EMPTY") ||
            error.contains("EXCEPTION_APP_NOT_FOUND")) return YbiException.IncorrectAdunit;

        return YbiException.InternalError;
    }

    /**
     * Writes the same choice through two SDK settings: 1 when personal ads are allowed, 0
     * otherwise. It runs before init and before every load, so each request uses the consent from
     * that call's parameters.
     */
    private void setUserConsent(Context context, boolean userAllowsPersonalAds) {
        mBridgeSDK.setUserPrivateInfoType(context, "authority_consent_status",
                userAllowsPersonalAds ? 1 : 0);
        mBridgeSDK.setConsentStatus(context,
                userAllowsPersonalAds ? 1 : 0);
    }

    @Override
    public void destroy() {
        interstitialAd = null;
        rewardedAd = null;
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getName() {
        return "mintegral";
    }

    @Override
    public String getSdkVersion() {
        // A fixed string. It is not read from the SDK.
        return "16.4.31";
    }

    @Override
    public void initialize(Activity context, final YbiAdapterInitializationParameters parameters, final YbiAdapterInitializationListener listener) {

        final String appID = (String) parameters.getServerParameters().get(APP_ID_PARAMETER);
        final String apiKey = (String) parameters.getServerParameters().get(API_KEY_PARAMETER);

        // The SDK is never touched unless both values are present. A value that is not a String
        // throws ClassCastException at the casts above.
        if (appID == null || apiKey == null) {
            listener.onInitializationFailed(YbiException.AuthError);
            return;
        }

        setUserConsent(context.getApplicationContext(), parameters.hasUserConsent());

        // The configuration map is built by the SDK from the two ids and then passed to init.
        Map<String, String> map = mBridgeSDK.getMBConfigurationMap(appID, apiKey);
        mBridgeSDK.init(map, context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitFail(String s) {
                // The failure text is mapped. Unrecognised codes report InternalError.
                listener.onInitializationFailed(MintegralAdapter.mapError(s));
            }

            @Override
            public void onInitSuccess() {
                // The listener is notified before the flag is set, so isInitialized() called from
                // inside onInitializationFinished still returns false.
                listener.onInitializationFinished();
                isInitialized = true;
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void loadInterstitial(Activity activity, final YbiAdapterResponseParameters parameters, final YbiInterstitialAdapterListener listener) {
        final String adUnitId = parameters.getAdUnitId();
        final String adPlacementId = parameters.getThirdPartyAdPlacementId();
        // Only the two ids are checked here. The initialisation flag is not consulted.
        if (adUnitId == null || adPlacementId == null) {
            listener.onInterstitialAdLoadFailed(YbiException.AuthError);
            return;
        }

        setUserConsent(activity.getApplicationContext(), parameters.hasUserConsent());

        // The handler takes the placement id first and the ad unit id second. Each load replaces
        // the previous handler.
        interstitialAd = new MBNewInterstitialHandler(adPlacementId, adUnitId);
        interstitialAd.setInterstitialVideoListener(new MintegralInterstitialListener(listener));
        interstitialAd.load();
    }

    @Override
    public void loadRewarded(Activity activity, final YbiAdapterResponseParameters parameters, final YbiRewardedAdapterListener listener) {
        final String adUnitId = parameters.getAdUnitId();
        final String adPlacementId = parameters.getThirdPartyAdPlacementId();
        if (adUnitId == null || adPlacementId == null) {
            listener.onRewardedAdLoadFailed(YbiException.AuthError);
            return;
        }

        // Consent is applied again, so a change since initialisation reaches this request.
        setUserConsent(activity.getApplicationContext(), parameters.hasUserConsent());

        rewardedAd = new MBRewardVideoHandler(adPlacementId, adUnitId);
        rewardedAd.setRewardVideoListener(new MintegralRewardedListener(listener));
        rewardedAd.load();
    }

    @Override
    public void showInterstitial(Activity activity, final YbiAdapterResponseParameters parameters, final YbiInterstitialAdapterListener listener) {
        // A non-null handler only means a load was started. A show failure reported by the SDK
        // arrives through the listener's onShowFail.
        if (interstitialAd == null) {
            listener.onInterstitialAdShowFailed(YbiException.NoContent);
            return;
        }

        // Binding a new wrapper sends show-time events to the listener passed to show, not the one
        // given at load.
        interstitialAd.setInterstitialVideoListener(new MintegralInterstitialListener(listener));
        interstitialAd.show();
    }

    @Override
    public void showRewarded(Activity activity, final YbiAdapterResponseParameters parameters, final YbiRewardedAdapterListener listener) {
        if (rewardedAd == null) {
            listener.onRewardedAdShowFailed(YbiException.NoContent);
            return;
        }

        rewardedAd.setRewardVideoListener(new MintegralRewardedListener(listener));
        rewardedAd.show();
    }
}
