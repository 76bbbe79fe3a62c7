/*
 * Adapts a loaded Pangle app-open ad to the mediation fullscreen contract. showScreen registers
 * this object as the ad's interaction listener and then shows the ad. The show, dismiss and click
 * callbacks are passed to the inherited listener.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.velvovik.mediation.api.MediationListener
import com.velvovik.mediation.core.FullscreenAd
import com.velvovik.mediation.core.MediationAd

internal class PangleAppOpenAd(
    private val appOpenAd: PAGAppOpenAd,
    placementId: String
) : MediationAd(24, placementId), FullscreenAd, PAGAppOpenAdInteractionListener {

    override fun showScreen(listener: MediationListener) {
        // This is registered just before showing, so that the callbacks below reach this object.
        appOpenAd.setAdInteractionListener(this)
        appOpenAd.show(listener.contextService.activity)
    }

    override fun onAdShowed() {
        listener?.onAdShown(this)
    }

    override fun onAdDismissed() {
        listener?.onAdHidden(this)
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }
}
