/*
 * Mirrors the interstitial parameter provider for rewarded ads, but reads from MediationSettings
 * and uses the rewarded key names. Each getter tests the adapter class name by substring and casts
 * the stored value to String, so a missing key yields null and a non-string value would throw
 * ClassCastException.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * Parameter provider for rewarded video ad adapters.
 * Supplies adapter-specific configuration values to ad networks.
 */
public final class RewardedAdapterParameters implements AdapterParameters {

    final MediationSettings settings;
    final String className;

    public RewardedAdapterParameters(MediationSettings settings, String className) {
        this.settings = settings;
        this.className = className;
    }

    @Override
    public String getAdUnitId() {
        // Example: an Applovin adapter class name fails the first three tests and reads
        // applovinRewardedUnitID; IronSource and unlisted adapters fall through to null.
        if (className.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return (String) settings.getServerParams().get("coreRewardedUnitId");
        } else if (className.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) settings.getServerParams().get("yandexRewardedUnitID");
        } else if (className.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) settings.getServerParams().get("mintegralRewardedUnitId");
        } else if (className.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            return (String) settings.getServerParams().get("applovinRewardedUnitID");
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // Only the DortaNex adapter receives the server parameter map; every other adapter gets a
        // new empty map, never null.
        return className.contains("dortanex.tech.adapters.dortanex.DortanexAdapter") ? settings.getServerParams() : new HashMap<>();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // IronSource gets its placement from ironSourceRewardedPlacementID and Mintegral from
        // mintegralRewardedPlacementId; all others return null.
        if (className.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) settings.getServerParams().get("mintegralRewardedPlacementId");
        } else if (className.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            return (String) settings.getServerParams().get("ironSourceRewardedPlacementID");
        }
        return null;
    }

    @Override
    public boolean hasUserConsent() {
        // Consent is read from the settings on each call, not cached here.
        return settings.isUserConsent();
    }
}
