/*
 * Holds the request ID and the interstitial and rewarded ad placement identifiers for several ad
 * networks, copied out of an AdResponse. fromAdResponse builds a fresh instance and sends every
 * value through its matching setter, so the setters' null-or-empty guard decides what is stored.
 * Because each setter ignores null and empty strings, a field that has been set can only be
 * replaced by another non-empty value, never cleared. Fields that were never given a usable value
 * read back as null.
 */
package dortanex.tech.dsp.unfiled;

import AdBase.AdResponse;

public class RequestInfo {
    /**
     * Every field starts null and changes only through its setter, which accepts non-empty strings
     * only.
     */
    private String applovinInterstitialUnitID;
    private String applovinRewardedUnitID;
    private String ironSourceAppID;
    private String ironSourceInterstitialPlacementID;
    private String ironSourceRewardedPlacementID;
    private String mintegralApiKey;
    private String mintegralAppID;
    private String mintegralInterstitialPlacementID;
    private String mintegralInterstitialUnitID;
    private String mintegralRewardedPlacementID;
    private String mintegralRewardedUnitID;
    private String requestID;
    private String yandexInterstitialUnitID;
    private String yandexRewardedUnitID;

    /**
     * Leaves all fields null; fill them through the setters or build the object with
     * fromAdResponse instead.
     */
    public RequestInfo() {
    }

    /**
     * Copies all fourteen identifiers, including the request ID, from the response. An empty or
     * null value from the response is dropped by the setter, so the matching getter returns null
     * rather than "". A null adResponse throws NullPointerException at the first getter call.
     */
    public static RequestInfo fromAdResponse(AdResponse adResponse) {
        RequestInfo requestInfo = new RequestInfo();
        // The order of these calls does not matter, because each setter writes its own separate
        // field.
        requestInfo.setRequestID(adResponse.getRequestID());
        requestInfo.setYandexInterstitialUnitID(adResponse.getYandexInterstitialUnitID());
        requestInfo.setYandexRewardedUnitID(adResponse.getYandexRewardedUnitID());
        requestInfo.setIronSourceAppID(adResponse.getIronSourceAppID());
        requestInfo.setIronSourceInterstitialPlacementID(adResponse.getIronSourceInterstitialPlacementID());
        requestInfo.setIronSourceRewardedPlacementID(adResponse.getIronSourceRewardedPlacementID());
        requestInfo.setMintegralAppID(adResponse.getMintegralAppID());
        requestInfo.setMintegralApiKey(adResponse.getMintegralApiKey());
        requestInfo.setMintegralInterstitialUnitID(adResponse.getMintegralInterstitialUnitID());
        requestInfo.setMintegralInterstitialPlacementID(adResponse.getMintegralInterstitialPlacementID());
        requestInfo.setMintegralRewardedUnitID(adResponse.getMintegralRewardedUnitID());
        requestInfo.setMintegralRewardedPlacementID(adResponse.getMintegralRewardedPlacementID());
        requestInfo.setApplovinInterstitialUnitID(adResponse.getApplovinInterstitialUnitID());
        requestInfo.setApplovinRewardedUnitID(adResponse.getApplovinRewardedUnitID());
        return requestInfo;
    }

    /**
     * Like every getter here, returns null when no non-empty value was ever supplied for this
     * identifier.
     */
    public String getApplovinInterstitialUnitID() {
        return applovinInterstitialUnitID;
    }

    public String getApplovinRewardedUnitID() {
        return applovinRewardedUnitID;
    }

    public String getIronSourceAppID() {
        return ironSourceAppID;
    }

    public String getIronSourceInterstitialPlacementID() {
        return ironSourceInterstitialPlacementID;
    }

    public String getIronSourceRewardedPlacementID() {
        return ironSourceRewardedPlacementID;
    }

    public String getMintegralApiKey() {
        return mintegralApiKey;
    }

    public String getMintegralAppID() {
        return mintegralAppID;
    }

    public String getMintegralInterstitialPlacementID() {
        return mintegralInterstitialPlacementID;
    }

    public String getMintegralInterstitialUnitID() {
        return mintegralInterstitialUnitID;
    }

    public String getMintegralRewardedPlacementID() {
        return mintegralRewardedPlacementID;
    }

    public String getMintegralRewardedUnitID() {
        return mintegralRewardedUnitID;
    }

    public String getRequestID() {
        return this.requestID;
    }

    public String getYandexInterstitialUnitID() {
        return yandexInterstitialUnitID;
    }

    public String getYandexRewardedUnitID() {
        return yandexRewardedUnitID;
    }

    /**
     * Every setter in this class follows the same rule: null and "" are ignored and the previous
     * value is kept. A whitespace-only string such as " " is stored, because isEmpty only checks
     * for zero length.
     */
    public void setApplovinInterstitialUnitID(String applovinInterstitialUnitID) {
        if (applovinInterstitialUnitID != null && !applovinInterstitialUnitID.isEmpty()) {
            this.applovinInterstitialUnitID = applovinInterstitialUnitID;
        }
    }

    public void setApplovinRewardedUnitID(String applovinRewardedUnitID) {
        if (applovinRewardedUnitID != null && !applovinRewardedUnitID.isEmpty()) {
            this.applovinRewardedUnitID = applovinRewardedUnitID;
        }
    }

    public void setIronSourceAppID(String ironSourceAppID) {
        if (ironSourceAppID != null && !ironSourceAppID.isEmpty()) {
            this.ironSourceAppID = ironSourceAppID;
        }
    }

    public void setIronSourceInterstitialPlacementID(String ironSourceInterstitialPlacementID) {
        if (ironSourceInterstitialPlacementID != null && !ironSourceInterstitialPlacementID.isEmpty()) {
            this.ironSourceInterstitialPlacementID = ironSourceInterstitialPlacementID;
        }
    }

    public void setIronSourceRewardedPlacementID(String ironSourceRewardedPlacementID) {
        if (ironSourceRewardedPlacementID != null && !ironSourceRewardedPlacementID.isEmpty()) {
            this.ironSourceRewardedPlacementID = ironSourceRewardedPlacementID;
        }
    }

    /**
     * The API key follows the same guard, so passing null cannot erase a key that was stored
     * earlier.
     */
    public void setMintegralApiKey(String mintegralApiKey) {
        if (mintegralApiKey != null && !mintegralApiKey.isEmpty()) {
            this.mintegralApiKey = mintegralApiKey;
        }
    }

    public void setMintegralAppID(String mintegralAppID) {
        if (mintegralAppID != null && !mintegralAppID.isEmpty()) {
            this.mintegralAppID = mintegralAppID;
        }
    }

    public void setMintegralInterstitialPlacementID(String mintegralInterstitialPlacementID) {
        if (mintegralInterstitialPlacementID != null && !mintegralInterstitialPlacementID.isEmpty()) {
            this.mintegralInterstitialPlacementID = mintegralInterstitialPlacementID;
        }
    }

    public void setMintegralInterstitialUnitID(String mintegralInterstitialUnitID) {
        if (mintegralInterstitialUnitID != null && !mintegralInterstitialUnitID.isEmpty()) {
            this.mintegralInterstitialUnitID = mintegralInterstitialUnitID;
        }
    }

    public void setMintegralRewardedPlacementID(String mintegralRewardedPlacementID) {
        if (mintegralRewardedPlacementID != null && !mintegralRewardedPlacementID.isEmpty()) {
            this.mintegralRewardedPlacementID = mintegralRewardedPlacementID;
        }
    }

    public void setMintegralRewardedUnitID(String mintegralRewardedUnitID) {
        if (mintegralRewardedUnitID != null && !mintegralRewardedUnitID.isEmpty()) {
            this.mintegralRewardedUnitID = mintegralRewardedUnitID;
        }
    }

    /**
     * Example: setRequestID("abc") followed by setRequestID("") leaves the request ID as "abc".
     */
    public void setRequestID(String requestID) {
        if (requestID != null && !requestID.isEmpty()) {
            this.requestID = requestID;
        }
    }

    public void setYandexInterstitialUnitID(String yandexInterstitialUnitID) {
        if (yandexInterstitialUnitID != null && !yandexInterstitialUnitID.isEmpty()) {
            this.yandexInterstitialUnitID = yandexInterstitialUnitID;
        }
    }

    public void setYandexRewardedUnitID(String yandexRewardedUnitID) {
        if (yandexRewardedUnitID != null && !yandexRewardedUnitID.isEmpty()) {
            this.yandexRewardedUnitID = yandexRewardedUnitID;
        }
    }
}
