/*
 * Loads a Start.io banner or medium rectangle and turns it into a view for the mediation banner
 * flow. loadAd keeps the pending BannerLoadRequest and starts an SDK BannerRequest with this
 * object as callback. onFinished clears the pending request, stores the returned BannerCreator and
 * reports success or failure. createView then builds the view once from that creator and drops it,
 * so it must follow a successful load. Click and impression callbacks are passed to the inherited
 * listener.
 */
package com.velvovik.adapters.startio

import android.view.View
import com.velvovik.mediation.api.MediationListener
import com.velvovik.mediation.core.BannerAdContract
import com.velvovik.mediation.core.BannerLoadRequest
import com.velvovik.mediation.core.BannerViewCreator
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.sdk.AdFormat
import com.startapp.sdk.ads.banner.BannerCreator
import com.startapp.sdk.ads.banner.BannerFormat
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.ads.banner.BannerRequest

internal class StartIoBannerAd : MediationAd(), BannerViewCreator, BannerAdContract, BannerListener,
    BannerRequest.Callback {

    /**
     * loadAd sets this, and the first onFinished clears it, so later finish callbacks are ignored.
     */
    private var pendingRequest: BannerLoadRequest? = null
    private var bannerCreator: BannerCreator? = null

    override fun loadAd(request: MediationRequest) {
        val bannerRequest = request.bannerRequest
        pendingRequest = bannerRequest
        BannerRequest(request.context)
            .setAdFormat(if (request.format == AdFormat.MEDIUM_RECTANGLE) BannerFormat.MREC else BannerFormat.BANNER)
            .setAdSize(bannerRequest.adSize.width, bannerRequest.adSize.height)
            .setAdPreferences(StartIoHelper.createAdPreferences(request))
            .load(this)
    }

    override fun createView(request: BannerLoadRequest, listener: MediationListener): View {
        // The non-null assertion throws if no creator is held, as before a successful load or on a
        // second call.
        val view = bannerCreator!!.create(request.context, this)
        view.layoutParams = request.layoutParams
        bannerCreator = null
        return view
    }

    override fun destroy() {
        super.destroy()
        bannerCreator = null
    }

    override fun onClick(view: View?) {
        listener?.onAdClicked(this)
    }

    override fun onImpression(view: View?) {
        listener?.onAdShown(this)
    }

    override fun onFinished(creator: BannerCreator?, error: String?) {
        val request = pendingRequest ?: return
        pendingRequest = null
        bannerCreator = creator
        if (creator != null) {
            request.onAdLoaded(this)
        } else {
            // On failure, the stop-auto-load counters are reset before the error is reported.
            StartIoHelper.disableAutoLoad()
            request.onAdFailedToLoad(StartIoHelper.toAdError(error, false))
        }
    }

    /**
     * Left empty, because load results are taken from onFinished.
     */
    override fun onReceiveAd(ad: View?) {}

    override fun onFailedToReceiveAd(ad: View?) {}
}
