package com.velvovik.adapters

import android.util.Log
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.m_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.velvovik.adapters.applovin.AppLovinBannerAd
import com.velvovik.adapters.applovin.AppLovinFullscreenAd
import com.velvovik.adapters.applovin.AppLovinNativeAd
import com.velvovik.adapters.applovin.AppLovinRewardedAd
import com.velvovik.adapters.applovin.core.AppLovinState
import com.velvovik.adapters.applovin.demand.AppLovinDemandBannerAd
import com.velvovik.adapters.applovin.demand.AppLovinDemandFullscreenAd
import com.velvovik.adapters.applovin.demand.AppLovinDemandRewardedAd
import com.velvovik.internal.content.InitRequest
import com.velvovik.internal.content.PlacementRequest
import com.velvovik.internal.content.RequestExtras
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.nativead.NativeRequestData
import com.velvovik.internal.services.PrivacySettings
import com.velvovik.internal.services.Services
import com.velvovik.mediation.PrivacyInfo
import com.velvovik.mediation.core.AdInitRequest
import com.velvovik.mediation.core.AppOpenAdRequest
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.NetworkConfig
import com.velvovik.mediation.core.RewardedAdRequest
import platform.ContextProvider
import errors.AdError
import configuration.SdkConfig
import org.json.JSONException

/**
 * Serves AppLovin in two modes. Placement IDs containing "Core" go through MAX ad units. All other
 * placements go through the direct demand classes.
 */
open class AppLovinAdapter : MediationAdapter(), AppLovinSdk.SdkInitializationListener {

    var nativeAd: AppLovinNativeAd? = null
    /**
     * Filled in initAds from "Core" network configs. validatePlacementId accepts only IDs in this
     * set, so it must be filled before any MAX load. The HashSet drops IDs repeated across
     * configs.
     */
    val placementIds = HashSet<String>()

    override fun getAdapterVersion() = "13.6.2.3"

    override fun getSDKVersion() = AppLovinSdk.VERSION

    override fun supportBidding() = 4199

    override fun isInitialized() = AppLovinState.sdk?.isInitialized == true

    override fun getActivityClass(): Class<*> = AppLovinFullscreenActivity::class.java

    override fun getMinSDKVersion(): String = "13.6.2"

    /**
     * Callback for sdk.initialize. It is the only place that reports success to initRequest.
     */
    override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
        val context = Services.contextProvider.context
        val sdk = AppLovinSdk.getInstance(context)
        AppLovinState.sdk?.apply {
            com.google.firebase.b_2.R("teouauiidb", this)
            com.google.firebase.b_2.R("susaode", this)
            com.google.firebase.b_2.R("auto_init_mediation_debugger", this)
        }

        // The mediation debugger opens only when the "OpenTestSuit" metadata equals "max".
        if (getMetaData("OpenTestSuit") == "max") {
            sdk.showMediationDebugger()
        }

        (initRequest as InitRequest).notifyInitialized()
    }

    override fun onUserPrivacyChanged(privacy: PrivacyInfo) {
        val privacySettings = privacy as PrivacySettings

        // A null consent or do-not-sell value is skipped, which leaves the AppLovin setting as it
        // was.
        privacySettings.getConsent(5)?.let { userDataUse ->
            AppLovinPrivacySettings.setHasUserConsent(userDataUse)
        }

        privacySettings.getDoNotSell()?.let { doNotSell ->
            AppLovinPrivacySettings.setDoNotSell(doNotSell)
        }
        // An empty "dark_mode" value is stored as null, the same as when it is absent.
        AppLovinState.darkMode = getMetaData("dark_mode")?.ifEmpty { null }
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        // Does nothing until initAds has stored the SDK instance.
        AppLovinState.sdk?.apply {
            settings?.setMuted(muted)
        }
    }

    override fun initAds(request: AdInitRequest) {
        val initRequest = request as InitRequest
        // The sdkKey must be exactly 86 characters. Any other length, including empty, fails with
        // code 10 before the SDK is touched.
        if (initRequest.sdkKey.length != 86) {
            initRequest.fail(AdError(10, "App Id is empty or invalid"))
            return
        }

        // ------ Configure placement IDs ------

        val iterator = initRequest.iterator()
        // Refers to the same set as the field. Nothing here clears it, so a repeated initAds keeps
        // the earlier IDs.
        val placementIds = placementIds
        while (iterator.hasNext()) {
            val config = iterator.next() as NetworkConfig
            if (config.name.contains("Core")) {
                for (key in config.keys) {
                    // Only keys ending in "_id" or "_idmrec" hold ad unit IDs. Null values are
                    // skipped.
                    if (!key.endsWith("_id") && !key.endsWith("_idmrec")) continue
                    val value = (config as RequestExtras).getString(key) ?: continue
                    placementIds.add(value)
                }
            }
        }

        // Empty means there are no MAX units. In that case init uses the "cas" provider instead of
        // "max".
        val placementEmpty = placementIds.isEmpty()

        // ------ Error on COPPA enabled ------

        val privacySettings = Services.privacySettings
        // Age-restricted users stop init. The error code is 2 with no MAX units and 10 otherwise.
        // A null restriction does not block.
        if (privacySettings.getAgeRestricted() == true) {
            initRequest.fail(
                AdError(if (placementEmpty) 2 else 10, "Blocked under COPPA restrictions")
            )
            return
        }

        val context = (contextService as ContextProvider).context
        // Privacy is applied before the SDK instance is created and initialized, so it starts with
        // the current consent.
        onUserPrivacyChanged(privacySettings)

        // ------ Initialize SDK instance ------

        val sdk = AppLovinSdk.getInstance(context)
        // Stored before initialize so that isInitialized, mute changes and onSdkInitialized see
        // this instance.
        AppLovinState.sdk = sdk
        val settings = sdk.settings

        // Runs only when MAX units exist and "use_preload" is 0, which is also the result when it
        // is missing. The IDs are joined with commas, for example "a,b".
        if (!placementEmpty && (request as RequestExtras).getInt(0, "use_preload") == 0) {
            // Disable B2B ads only when initialized as MAX and placement IDs has Core
            settings.setExtraParameter("disable_b2b_ad_unit_ids", placementIds.joinToString(","))
        }

        // ------ Changing Package Name ------

        val overrideAppPackageName = (request as RequestExtras).getString("override_package")
        if (!overrideAppPackageName.isNullOrEmpty()
            && context.applicationContext.packageName != overrideAppPackageName
        ) {
            org.slf4j.helpers.c_2.v(this, "Override AL App package name to $overrideAppPackageName", 3)
            if (Services.isTestMode) {
                settings.setExtraParameter("package_name_override", overrideAppPackageName)
            } else {
                // Outside test mode the package name is written to the SDK's internal field
                try {
                    val field = m_2::class.java.getDeclaredField("j")
                    field.isAccessible = true
                    field[null] = overrideAppPackageName
                } catch (e: Throwable) {
                    Log.w("CAS.AI_C", "Failed to override package name", e)
                }
            }
        }

        // ------ Settings ------

        if (initRequest.isVerbose()) {
            settings.setVerboseLogging(true)
        } else {
            // Outside verbose mode, logs are disabled and release mode is forced.
            settings.setExtraParameter("disable_all_logs", "true")

            settings.setExtraParameter("run_in_release_mode", "true")
        }

        // The SDK's own terms flow stays off, and consent is applied through onUserPrivacyChanged.
        settings.termsAndPrivacyPolicyFlowSettings.isEnabled = false
        settings.setMuted(SdkConfig.settings.mutedAdSounds)

        settings.isCreativeDebuggerEnabled = false

        // ------ Initialize providers ------

        val initBuilder = AppLovinSdkInitializationConfiguration.builder(initRequest.sdkKey)

        // With no MAX units, the "cas" provider is used with the same version as
        // getAdapterVersion. Otherwise "max" is used with the collected ad unit IDs.
        if (placementEmpty) {
            initBuilder.setMediationProvider("cas")
                .setPluginVersion("13.6.2.3")
        } else {
            AppLovinState.sdk?.apply {
                com.google.firebase.b_2.R("teouauiidb", this)
                com.google.firebase.b_2.R("susaode", this)
                com.google.firebase.b_2.R("auto_init_mediation_debugger", this)
            }
            initBuilder.setMediationProvider("max")
                .setAdUnitIds(placementIds.toList())
        }
        // Passing this means onSdkInitialized completes initRequest.
        sdk.initialize(initBuilder.build(), this)
    }

    @Throws(JSONException::class)
    override fun loadAd(request: BannerAdRequest): MediationAd? {
        if ((request as PlacementRequest).placementId.contains("Core")) {// App is configured as ApplovinMAX
            // On MAX, every banner adType except 3 is handled. Type 3 falls through to
            // super.loadAd and returns null.
            if ((request as BannerRequest).adType != 3) {
                return if (validatePlacementId(request) != null) AppLovinBannerAd() else null
            }
        } else {
            // Servce configured as self
            val bannerRequest = request as BannerRequest
            // Direct demand takes adType 0 and 1 at any size. Other types qualify only when
            // adaptive and at least 320x50.
            if (bannerRequest.adType == 0 || bannerRequest.adType == 1) {
                return AppLovinDemandBannerAd()
            }
            if (bannerRequest.size.isAdaptive()) {
                val size = bannerRequest.size
                if (size.width >= 320 && size.height >= 50) {
                    return AppLovinDemandBannerAd()
                }
            }
        }
        super.loadAd(request)
        return null
    }

    override fun loadAd(request: AppOpenAdRequest): MediationAd? {
        // On MAX, null means validatePlacementId has already failed the request. Non-"Core"
        // placements always get a demand ad.
        if ((request as PlacementRequest).placementId.contains("Core")) {// App is configured as ApplovinMAX
            if (validatePlacementId(request) != null) {
                return AppLovinFullscreenAd(MaxAdFormat.APP_OPEN)
            }
        } else {
            // Servce configured as self
            return AppLovinDemandFullscreenAd()
        }
        return null
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd? {
        if ((request as PlacementRequest).placementId.contains("Core")) {// App is configured as ApplovinMAX
            if (validatePlacementId(request) != null) {
                return AppLovinFullscreenAd(MaxAdFormat.INTERSTITIAL)
            }
        } else {
            // Servce configured as self
            return AppLovinDemandFullscreenAd()
        }
        return null
    }

    override fun loadAd(request: RewardedAdRequest): MediationAd? {
        if ((request as PlacementRequest).placementId.contains("Core")) {// App is configured as ApplovinMAX
            if (validatePlacementId(request) != null) {
                return AppLovinRewardedAd(MaxAdFormat.REWARDED)
            }
        } else {
            // Servce configured as self
            return AppLovinDemandRewardedAd()
        }
        return null
    }

    @Throws(JSONException::class)
    override fun loadAd(request: NativeAdRequest): MediationAd? {
        // The first native ad is cached in nativeAd. A later request for the same placement gets
        // the cached instance back. A different placement gets a new instance that is not cached.
        if ((request as PlacementRequest).placementId.contains("Core")) { // App is configured as ApplovinMAX
            val placementId = validatePlacementId(request) ?: return null
            val currentNative = nativeAd
            if (currentNative == null) {
                return AppLovinNativeAd(request).also {
                    nativeAd = it
                }
            } else if (currentNative.placementId != placementId) {
                return AppLovinNativeAd(request)
            }
            return currentNative
        }
        // Servce configured as self
        return super.loadAd(request)
    }

    /**
     * Returns the ad unit ID only if it is 16 characters long and was collected in initAds.
     * Otherwise it fails the request with code 10 and returns null, so callers just return.
     */
    fun validatePlacementId(request: MediationRequest): String? {
        request as NativeRequestData
        if (request.adUnitId.length != 16) {
            request.fail(
                AdError(
                    10,
                    "Placement ID '${request.adUnitId}' must be 16 chars long"
                )
            )
        } else if (placementIds.contains(request.adUnitId)) {
            return request.adUnitId
        } else {
            request.fail(
                AdError(10, "Placement ID '${request.adUnitId}' is not configured")
            )
        }
        return null
    }
}
