package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;

/**
 * Implementation of {@link BannerAdapterParameters} interface used by
 * {@link BannerAdHost} to provide parameters to mediation adapters.
 * <p>
 * Fetches information from the host and optionally includes server
 * parameters for banner creation and initialization.
 * </p>
 */
public final class BannerAdapterParamsImpl implements BannerAdapterParameters {

    /** Reference to the parent banner host */
    final BannerAdHost bannerHost;

    /** Name checked against the DORTANEX adapter class name */
    final String placementId;

    /**
     * Creates a new parameters instance.
     *
     * @param host the banner host
     * @param placementId name checked against the DORTANEX adapter class name
     */
    public BannerAdapterParamsImpl(BannerAdHost host, String placementId) {
        this.bannerHost = host;
        this.placementId = placementId;
    }

    /**
     * Returns the current banner configuration.
     *
     * @return banner configuration
     */
    @Override
    public BannerConfig getBannerConfig() {
        // The configuration is read from the host on each call, not stored here.
        return BannerAdHost.getBannerConfig(this.bannerHost);
    }

    /**
     * Returns additional server parameters for banner initialization.
     * <p>
     * Only DORTANEX adapter receives server parameters.
     * </p>
     *
     * @return map of server parameters
     */
    @Override
    public HashMap<String, Object> getServerParameters() {
        // This is a substring match on the stored name. Any name containing the DORTANEX adapter
        // class name gets the host's merged params.
        if (this.placementId.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return this.bannerHost.getMergedParams();
        }
        // Every other adapter gets a new empty map, never the host's parameters.
        return new HashMap<>();
    }

    /**
     * Indicates whether the user has provided consent.
     *
     * @return true if user consent is available
     */
    @Override
    public boolean hasUserConsent() {
        return this.bannerHost.isUserConsent();
    }

    /**
     * Returns the ad unit ID.
     *
     * @return always null
     */
    @Override
    public String getAdUnitId() {
        return null;
    }

    /**
     * Returns the third-party ad placement ID.
     *
     * @return always null
     */
    @Override
    public String getThirdPartyAdPlacementId() {
        return null;
    }
}
