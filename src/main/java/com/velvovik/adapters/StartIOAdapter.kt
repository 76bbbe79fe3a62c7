package com.velvovik.adapters

import platform.ContextProvider
import configuration.SdkConfig

import android.location.Location
import android.util.Log

import com.velvovik.adapters.startio.StartIOBannerAd
import com.velvovik.adapters.startio.StartIOFullscreenAd
import com.velvovik.adapters.startio.StartIONativeAd
import com.velvovik.internal.content.InitRequest
import com.velvovik.internal.content.PlacementRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.nativead.NativeRequestData
import com.velvovik.internal.services.PrivacySettings
import com.velvovik.internal.services.Services
import com.velvovik.mediation.PrivacyInfo
import com.velvovik.mediation.core.AdInitRequest
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.startapp.sdk.ads.interstitials.OverlayActivity
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.SDKAdPreferences
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import org.json.JSONException

/**
 * Implements Runnable so it can be passed to setCallback; run() completes initRequest.
 */
internal class StartIOAdapter : MediationAdapter(), Runnable {

    override fun getAdapterVersion(): String = "5.3.0.1"

    override fun getSDKVersion(): String = StartAppSDK.getVersion()

    override fun getActivityClass(): Class<*> = OverlayActivity::class.java

    override fun getMinSDKVersion(): String = "5.3.0"

    /**
     * Only the flags that are set get written, and consent 7 maps to "medPas". Errors are logged
     * and not thrown, so a privacy update cannot break init.
     */
    override fun onUserPrivacyChanged(privacy: PrivacyInfo) {
        try {
            val editor = StartAppSDK.getExtras((contextService as ContextProvider).context).edit()
            val privacySettings = privacy as PrivacySettings
            privacySettings.getConsent(7)
                ?.let { personalization ->
                    editor.putBoolean("medPas", personalization)
                }
            privacySettings.getDoNotSell()?.let { doNotSell ->
                editor.putBoolean("medCCPA", doNotSell)
            }
            privacySettings.getAgeRestricted()?.let { ageRestricted ->
                editor.putBoolean("medAgeRestrict", ageRestricted)
            }
            editor.apply()
        } catch (e: Throwable) {
            org.slf4j.helpers.c_2.v(this, "onUserPrivacyChanged ${Log.getStackTraceString(e)}", 5)
        }
    }

    override fun initAds(request: AdInitRequest) {
        // A null appId returns without failing the request, so the request is never completed
        // here.
        val appId = (request as InitRequest).appId ?: return
        val context = (contextService as ContextProvider).context

        val sdkAdPreferences = SDKAdPreferences()
        // Mediation mode is enabled before initParams so that init already runs in that mode.
        StartAppSDK.enableMediationMode(context, "CAS", adapterVersion)

        StartAppSDK.initParams(context, appId)
            .setSdkAdPrefs(sdkAdPreferences)
            .setCallback(this)
            .init()

        // Test ads and privacy are applied after init is started.
        if (Services.isTestMode) StartAppSDK.setTestAdsEnabled(true)
        onUserPrivacyChanged(Services.privacySettings)
    }

    @Throws(JSONException::class)
    override fun loadAd(request: BannerAdRequest): MediationAd? {
        // Banners under 50 px high go to super.loadAd and return null.
        if ((request as BannerRequest).size.height < 50) {
            super.loadAd(request)
            return null
        }
        return StartIOBannerAd()
    }

    /**
     * Called by the StartApp SDK when init finishes.
     */
    override fun run() {
        (initRequest as InitRequest).notifyInitialized()
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd =
        StartIOFullscreenAd(request, StartAppAd.AdMode.AUTOMATIC)

    override fun loadAd(request: RewardedAdRequest): MediationAd =
        StartIOFullscreenAd(request, StartAppAd.AdMode.REWARDED_VIDEO)

    override fun loadAd(request: NativeAdRequest): MediationAd {
        val nativeAd = StartIONativeAd().apply {
            adRequest = request
        }
        val preferences = NativeAdPreferences()
        request as NativeRequestData
        // The CPM floor applies only to non-bidding requests, meaning no bid response and a price
        // above zero.
        if (request.bidResponse == null && request.bidPrice > 0.0) {
            preferences.setMinCpm(request.bidPrice)
        }
        preferences.setAdTag(request.adUnitId)
        preferences.setPlacementId((request as PlacementRequest).placementId)
        if (Services.isTestMode) {
            preferences.setTestMode(true)
        }
        if (request.isMuted) {
            preferences.muteVideo()
        }
        val location = SdkConfig.deviceInfo.location as Location?
        if (location != null) {
            preferences.setLatitude(location.latitude)
            preferences.setLongitude(location.longitude)
        }
        preferences.setAdsNumber(1)
        preferences.setAutoBitmapDownload(true)
        // The defaults of 3 for media and 2 for icons are replaced when the request carries the
        // "native_media_size" or "native_icon_size" extra.
        preferences.setPrimaryImageSize(3)
        request.getExtra("native_media_size")?.let {
            preferences.setPrimaryImageSize(StartIONativeAd.toImageSize(it.toString()))
        }
        preferences.setSecondaryImageSize(2)
        request.getExtra("native_icon_size")?.let {
            preferences.setSecondaryImageSize(StartIONativeAd.toImageSize(it.toString()))
        }

        val startIOAdService = StartAppNativeAd(Services.contextProvider.context)
        startIOAdService.setPreferences(preferences)
        // The ad object is the load listener and is returned right away. The result arrives later
        // through it.
        startIOAdService.loadAd(nativeAd, request.bidResponse)
        return nativeAd
    }

}
