package com.velvovik.adapters

import tasks.YsoInitTask
import errors.AdError
import com.velvovik.adapters.ysonetwork.YsoBannerAd
import com.velvovik.adapters.ysonetwork.YsoInterstitialAd
import com.velvovik.adapters.ysonetwork.YsoRewardedAd
import com.velvovik.internal.content.InitRequest
import com.velvovik.internal.content.nativead.NativeRequestData
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdInitRequest
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.velvovik.mediation.core.SignalRequest
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.webview.YNWebViewActivity

/**
 * Works with bidding only. Every load without a bid response fails the request and returns null.
 */
internal class YsoNetworkAdapter : MediationAdapter() {

    override fun getAdapterVersion() = "1.3.6.0"

    override fun getSDKVersion() = YsoNetwork.getSdkVersion()

    override fun supportBidding() = 9255

    override fun isInitialized(): Boolean {
        return YsoNetwork.isInitialized()
    }

    override fun getActivityClass(): Class<*> = YNWebViewActivity::class.java

    override fun collectSignals(request: SignalRequest) {
        // A null signal is sent as an empty string, so the request always receives a value.
        val result = YsoNetwork.getSignal() ?: ""
        (request as NativeRequestData).setSignal(result)
    }

    override fun initAds(request: AdInitRequest) {
        // Any Throwable from init, including one from YsoInitTask, fails the request with code 0
        // instead of propagating.
        try {
            YsoNetwork.initialize(Services.contextProvider.context)
            // Runs synchronously, right after initialize returns.
            YsoInitTask(request).run()
        } catch (e: Throwable) {
            (request as InitRequest).fail(AdError(0, e.toString()))
        }
    }

    override fun loadAd(request: BannerAdRequest): MediationAd? {
        // No network load starts without a bid response. hasBidResponse has already failed the
        // request in that case.
        if (hasBidResponse(request)) {
            val bannerAd = YsoBannerAd(request)
            YsoNetwork.bannerLoad(
                bannerAd.adUnitId,
                (request as NativeRequestData).bidResponse,
                bannerAd
            )
            return bannerAd
        }
        return null
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd? {
        if (hasBidResponse(request)) {
            val interstitialAd = YsoInterstitialAd(request)
            YsoNetwork.interstitialLoad(
                interstitialAd.adUnitId,
                (request as NativeRequestData).bidResponse,
                interstitialAd
            )
            return interstitialAd
        }
        return null
    }

    override fun loadAd(request: RewardedAdRequest): MediationAd? {
        if (hasBidResponse(request)) {
            val rewardedAd = YsoRewardedAd(request)
            YsoNetwork.rewardedLoad(
                rewardedAd.adUnitId,
                (request as NativeRequestData).bidResponse,
                rewardedAd
            )
            return rewardedAd
        }
        return null
    }

    companion object {
        @JvmStatic
        fun hasBidResponse(request: MediationRequest): Boolean {
            if ((request as NativeRequestData).bidResponse == null) {
                request.fail(AdError(0, "Supported requests with Bid response only"))
                return false
            }
            return true
        }
    }
}
