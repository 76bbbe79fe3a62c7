package dortanex.tech.core;

/**
 * What an ad listener is told about the ad it hears of: the placement the ad was asked for.
 */
public class AdPayload {

    private final String placementId;

    public AdPayload(String placementId) {
        this.placementId = placementId;
    }
}
