/*
 * Wraps one Start.io native ad for the mediation native flow. The constructor copies the title,
 * description, call to action, rating and images into the base asset fields, turning empty strings
 * into null. onRenderedInView registers the rendered view and its clickable views with the SDK,
 * using this object as display listener, and onDetachFromView unregisters them. Clicks and
 * displays go to the inherited listener.
 */
package com.velvovik.adapters.startio

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.MediationListener
import com.velvovik.sdk.nativead.NativeAdAssets
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener
import com.startapp.sdk.ads.nativead.NativeAdInterface

internal class StartIoNativeAd(
    ad: NativeAdDetails,
    placementId: String, context: Context
) : MediationNativeAd(7, placementId), NativeAdDisplayListener {

    private val nativeAd = ad

    init {
        headline = ad.title.takeIf { it.isNotEmpty() }
        body = ad.description.takeIf { it.isNotEmpty() }
        callToAction = ad.callToAction.takeIf { it.isNotEmpty() }
        if (ad.isApp) {
            // Rating is set only for app ads.
            starRating = ad.rating.toDouble()
        }
        hasVideoContent = false
        ad.secondaryImageUrl?.let { iconUri = Uri.parse(it) }
        ad.secondaryImageBitmap?.let {
            icon = BitmapDrawable(context.resources, it)
        }
        ad.imageUrl?.let { mediaImageUri = Uri.parse(it) }
        ad.imageBitmap?.let {
            mediaImage = BitmapDrawable(context.resources, it)
            // The ratio is width over height; for example, a 1200x628 bitmap gives about 1.91.
            mediaContentAspectRatio = it.width.toFloat() / it.height
        }

        // Media content is reported only when an icon URL came with the ad. Otherwise the main
        // image moves into the icon slot and the media fields are cleared, so the ad carries an
        // icon but no media.
        hasMediaContent = iconUri != null
        if (!hasMediaContent) {
            iconUri = mediaImageUri
            icon = mediaImage
            mediaImageUri = null
            mediaImage = null
        }
    }

    override fun onRenderedInView(
        view: ViewGroup, container: ViewGroup,
        assets: NativeAdAssets, listener: MediationListener
    ) {
        val clickableViews: MutableList<View> = assets.clickableViews
        // When present, the media view's first child is added to the assets' own clickable list.
        assets.mediaView?.getChildAt(0)?.let {
            clickableViews.add(it)
        }
        nativeAd.registerViewForInteraction(view, clickableViews, this)
    }

    override fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdAssets) {
        nativeAd.unregisterView()
    }

    override fun adClicked(ad: NativeAdInterface?) {
        listener?.onAdClicked(this)
    }

    override fun adDisplayed(ad: NativeAdInterface?) {
        listener?.onAdShown(this)
    }

    /**
     * Hide and not-displayed events are not passed on.
     */
    override fun adHidden(ad: NativeAdInterface?) {
    }

    override fun adNotDisplayed(ad: NativeAdInterface?) {
    }
}
