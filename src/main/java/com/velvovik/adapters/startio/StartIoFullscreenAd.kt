/*
 * Loads and shows a Start.io interstitial or rewarded video. Loading starts in the constructor:
 * preferences come from the helper, are marked rewarded and muted as needed, and the StartAppAd
 * loads with this object as event listener. The load callbacks report to the request once and then
 * drop it. showScreen shows the held ad with this object as display listener, and display events
 * go to the inherited listener. destroy releases the ad, so a later show fails with NOT_READY.
 */
package com.velvovik.adapters.startio

import ads.AdError
import com.velvovik.mediation.api.MediationListener
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.FullscreenAd
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener
import sdk.facade.AdsSdk

internal class StartIoFullscreenAd(
    request: FullscreenRequest,
    mode: StartAppAd.AdMode
) : AdEventListener, FullscreenAd, MediationAd(), AdLoader,
    AdDisplayListener, VideoListener {

    private var startAppAd: StartAppAd?
    private var request: FullscreenRequest? = request

    init {
        val preferences = StartIoHelper.createAdPreferences(request)
        if (mode == StartAppAd.AdMode.REWARDED_VIDEO) {
            preferences.setType(Ad.AdType.REWARDED_VIDEO)
        }
        if (AdsSdk.service.isVideoMuted) {
            preferences.muteVideo()
        }

        val ad = StartAppAd(request.context)
        if (mode == StartAppAd.AdMode.REWARDED_VIDEO)
            // Only rewarded mode attaches the video listener, so onVideoCompleted fires only for
            // rewarded ads.
            ad.setVideoListener(this)
        startAppAd = ad
        ad.loadAd(mode, preferences, this)
    }

    override fun destroy() {
        super.destroy()
        startAppAd?.setVideoListener(null)
        startAppAd = null
    }

    override fun showScreen(listener: MediationListener) {
        val ad = startAppAd
        if (ad == null) {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
            return
        }
        // The ad is rebound to the current activity when one is available; otherwise it keeps the
        // context it was loaded with.
        listener.contextService.activity?.let {
            ad.setContext(it)
        }
        ad.showAd(this)
    }

    override fun onReceiveAd(ad: Ad) {
        creativeId = ad.adId
        request?.onAdLoaded(this)
        request = null
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        StartIoHelper.disableAutoLoad()
        request?.onAdFailedToLoad(
            StartIoHelper.toAdError(
                ad?.errorMessage,
                ad?.isBelowMinCPM()
            )
        )
        request = null
    }

    override fun adDisplayed(ad: Ad?) {
        listener?.onAdShown(this)
    }

    override fun adHidden(ad: Ad?) {
        listener?.onAdHidden(this)
    }

    override fun adClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun adNotDisplayed(ad: Ad?) {
        // Code 0 is used, and the SDK's error message is kept.
        listener?.onAdFailedToShow(this, AdError(0, ad?.errorMessage))
    }

    override fun onVideoCompleted() {
        listener?.onVideoCompleted(this)
    }

}
