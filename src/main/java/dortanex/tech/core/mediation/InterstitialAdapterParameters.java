/*
 * Answers an interstitial adapter's questions about its ad unit, placement, server map and
 * consent. It matches the adapter's class name against known adapter class names and reads the
 * matching key from the registry's server parameters. Values are looked up on every call, so they
 * follow whatever the registry holds at that moment.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * Parameter provider for interstitial ad adapters.
 * Supplies adapter-specific configuration values to ad networks.
 */
public final class InterstitialAdapterParameters implements AdapterParameters {

    final AdapterRegistry registry;
    final String className;

    public InterstitialAdapterParameters(AdapterRegistry registry, String className) {
        this.registry = registry;
        this.className = className;
    }

    @Override
    public String getAdUnitId() {
        // Matching uses contains and the first hit wins, so any name that includes an adapter path
        // matches; an unknown adapter, or an IronSource one, gets null here.
        if (className.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return (String) registry.getServerParams().get("coreInterstitialUnitId");
        } else if (className.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) registry.getServerParams().get("yandexInterstitialUnitID");
        } else if (className.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) registry.getServerParams().get("mintegralInterstitialUnitId");
        } else if (className.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            return (String) registry.getServerParams().get("applovinInterstitialUnitID");
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // Only the DortaNex adapter receives the server parameter map; every other adapter gets a
        // new empty map, never null.
        return className.contains("dortanex.tech.adapters.dortanex.DortanexAdapter") ? registry.getServerParams() : new HashMap<>();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // Only Mintegral and IronSource have placement keys. A Mintegral adapter takes its unit
        // from mintegralInterstitialUnitId and its placement from
        // mintegralInterstitialPlacementId; every other adapter gets null.
        if (className.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) registry.getServerParams().get("mintegralInterstitialPlacementId");
        } else if (className.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            return (String) registry.getServerParams().get("ironSourceInterstitialPlacementID");
        }
        return null;
    }

    @Override
    public boolean hasUserConsent() {
        return registry.isUserConsent();
    }
}
