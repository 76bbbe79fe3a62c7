/*
 * Loads one Start.io native ad for a native load request. The constructor builds
 * NativeAdPreferences from the request, the global keywords and location, and optional image-size
 * parameters. It then starts loading with this object as listener. onReceiveAd answers the request
 * once, either with the first returned ad wrapped in StartIoNativeAd and priced at the request
 * floor, or with NO_FILL. onFailedToReceiveAd resets the SDK counters and reports the mapped
 * error.
 */
package com.velvovik.adapters.startio

import ads.AdError
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.NativeLoadRequest
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import sdk.facade.AdsSdk

internal class StartIoNativeAdLoader(request: NativeLoadRequest) : AdEventListener, AdLoader {

    private var request: NativeLoadRequest? = request

    init {
        val preferences = NativeAdPreferences().apply {
            if (request.minCpm > 0.0) {
                setMinCpm(request.minCpm)
            }
            setAdTag(request.unitId)
            setPlacementId(request.placementId)
            if (request.isTestMode) setTestMode(true)
            if (request.isVideoMuted) muteVideo()
            AdsSdk.container.apply {
                keywords?.let { list ->
                    setKeywords(list.joinToString(","))
                }
                location?.let { location ->
                    setLatitude(location.latitude)
                    setLongitude(location.longitude)
                }
            }
            // The defaults are size code 3 for the main image and 2 for the icon. Each is replaced
            // by a parsed request parameter when one is present.
            setPrimaryImageSize(3)
            request.getParameter("native_media_size")?.let {
                setPrimaryImageSize(parseImageSize(it.toString()))
            }
            setSecondaryImageSize(2)
            request.getParameter("native_icon_size")?.let {
                setSecondaryImageSize(parseImageSize(it.toString()))
            }
        }
        val nativeAd = StartAppNativeAd(request.context)
        nativeAd.setPreferences(preferences)
        nativeAd.loadAd(this)
    }

    private fun parseImageSize(s: String): Int {
        // Maps a WxH string to the SDK size code shown in the comments. Any other string, such as
        // "300x250", falls back to 3, the 340x340 code.
        return when (s) {
            "72x72" -> {
                0 // 72x72
            }
            "100x100" -> {
                1 // 100x100
            }
            "150x150" -> {
                2 // 150x150
            }
            "1200x628" -> {
                4 // 1200x628
            }
            "340x340" -> {
                3 // 340x340
            }
            else -> 3
        }
    }

    override fun onReceiveAd(ad: Ad) {
        // The method returns early if the request was already answered. The request is cleared
        // before reporting.
        val request = request ?: return
        this.request = null
        // Only the first native ad is used, and a null or empty list counts as no fill.
        val details = (ad as StartAppNativeAd).nativeAds?.firstOrNull()
        if (details == null) {
            request.onAdFailedToLoad(AdError.NO_FILL)
        } else {
            request.onAdLoaded(StartIoNativeAd(details, request.unitId, request.context).apply {
                // The price is the request's floor, not a value from the SDK.
                costPerMille = request.minCpm
                revenuePrecision = 2
            })
        }
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        StartIoHelper.disableAutoLoad()
        request?.onAdFailedToLoad(StartIoHelper.toAdError(ad?.errorMessage, ad?.isBelowMinCPM))
        // The request is cleared after reporting, so a repeated callback finds no request.
        request =  null
    }
}
