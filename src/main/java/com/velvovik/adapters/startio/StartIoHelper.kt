/*
 * Shared Start.io helpers for the adapters. One builds AdPreferences from a mediation request plus
 * the global keywords and location. Another resets SDK metadata counters after a failed load, and
 * a third maps SDK error text to AdError values.
 */
package com.velvovik.adapters.startio

import ads.AdError
import android.util.Log
import com.velvovik.mediation.core.MediationRequest
import com.startapp.sdk.adsbase.model.AdPreferences
import com.startapp.sdk.adsbase.remoteconfig.MetaData
import sdk.facade.AdsSdk

internal object StartIoHelper {

    fun createAdPreferences(request: MediationRequest): AdPreferences {
        return AdPreferences().apply {
            // A floor is set only when it is positive, so zero means no floor.
            if (request.minCpm > 0.0) {
                setMinCpm(request.minCpm)
            }
            setAdTag(request.unitId)
            setPlacementId(request.placementId)
            if (request.isTestMode) setTestMode(true)
            AdsSdk.container.apply {
                // Keywords are sent as one comma-joined string; for example, a and b become "a,b".
                keywords?.let { list ->
                    setKeywords(list.joinToString(","))
                }
                location?.let { location ->
                    setLatitude(location.latitude)
                    setLongitude(location.longitude)
                }
            }
        }
    }

    // Zeroes the stop-auto-load counters of the SDK metadata when they are set
    fun disableAutoLoad() {
        val metaData = MetaData.E()
        val auto = metaData.Y()
        val preCache = metaData.Z()
        // Each field is written only when its matching getter returns a positive value.
        if (auto > 0) {
            zeroMetaDataField(metaData, "stopAutoLoadAmount")
        }
        if (preCache > 0) {
            zeroMetaDataField(metaData, "stopAutoLoadPreCacheAmount")
        }
    }

    private fun zeroMetaDataField(dest: MetaData, fieldName: String) {
        try {
            // The fields are written through reflection. Any failure, such as a missing field, is
            // logged and ignored, so loading continues.
            val field = dest.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            field.setInt(dest, 0)
            field.isAccessible = false
        } catch (e: Throwable) {
            Log.e("CAS.AI", "$fieldName failed", e)
        }
    }

    fun toAdError(errorMessage: String?, belowMinCPM: Boolean?): AdError {
        // The checks run in order: a below-floor flag wins over any message, a null message then
        // gives code 0, and text containing 204 or Empty gives NO_FILL. For example, "Empty
        // response" maps to NO_FILL.
        if (belowMinCPM == true) return AdError(3, "Below Floor")
        if (errorMessage == null) return AdError(0)
        if (errorMessage.contains("204") || errorMessage.contains("Empty")) return AdError.NO_FILL

        // Only this exact text maps to code 10; any other message falls through to code 0, with
        // the text kept.
        if (errorMessage == "serving ads disabled") {
            return AdError(10, errorMessage)
        }

        return AdError(0, errorMessage)
    }
}
