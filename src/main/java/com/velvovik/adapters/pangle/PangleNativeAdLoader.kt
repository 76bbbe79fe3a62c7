/*
 * Loads a Pangle native ad from a bid response. loadAd runs the base-class setup, then requests
 * the ad with this object as load listener. createAd wraps the returned PAGNativeAd with the unit
 * id, and publishAd hands the wrapper to the request's native callback.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.velvovik.mediation.core.MediationRequest

internal class PangleNativeAdLoader(
    placementId: String
) : PangleNativeAdapterBase(placementId), PAGNativeAdLoadListener {

    override fun loadAd(request: MediationRequest) {
        super.loadAd(request)
        PAGNativeAd.loadAd(unitId, PAGNativeRequest().apply {
            // The request carries only the bid response string.
            setAdString(request.bidResponse)
        }, this)
    }

    override fun createAd(ad: PAGNativeAd): PangleNativeAd {
        return PangleNativeAd(ad, unitId)
    }

    override fun publishAd(request: MediationRequest, ad: PangleNativeAd) {
        request.nativeRequest.onAdLoaded(ad)
    }
}
