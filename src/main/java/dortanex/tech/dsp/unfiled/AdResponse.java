/*
 * Mutable holder for one ad server reply: an error, a type, the markup, two tracker strings, the
 * banner size, a close timeout, a request id and a set of nullable identifier strings. setAdm,
 * setTrackerView and setTrackerClick turn empty strings into null, so their getters return either
 * null or a non-empty string. All other setters store their argument unchanged. isAdaptive derives
 * the sizing mode from the two banner dimensions, and toString prints every field.
 */
package dortanex.tech.dsp.unfiled;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdResponse {

    /**
     * Not annotated and may be null until setError is called.
     */
    private AdResponseError error;
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;
    @Nullable
    private String adm;
    @Nullable
    private String trackerView;
    @Nullable
    private String trackerClick;
    /**
     * A zero in either dimension makes isAdaptive return true.
     */
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Defaults to 0 until setCloseTimeout is called.
     */
    private long closeTimeout;
    private String requestID;
    @Nullable
    private String ironSourceAppID;
    @Nullable
    private String ironSourceInterstitialPlacementID;
    @Nullable
    private String ironSourceRewardedPlacementID;
    @Nullable
    private String yandexInterstitialUnitID;
    @Nullable
    private String yandexRewardedUnitID;
    @Nullable
    private String mintegralAppID;
    @Nullable
    private String mintegralApiKey;
    @Nullable
    private String mintegralInterstitialUnitID;
    @Nullable
    private String mintegralInterstitialPlacementID;
    @Nullable
    private String mintegralRewardedUnitID;
    @Nullable
    private String mintegralRewardedPlacementID;
    @Nullable
    private String applovinInterstitialUnitID;
    @Nullable
    private String applovinRewardedUnitID;

    public void setAdm(String adm) {
        // Collapses null and "" to null. For example, setAdm("") leaves getAdm() returning null.
        if (adm == null || adm.isEmpty()) {
            this.adm = null;
        } else {
            this.adm = adm;
        }
    }

    public void setTrackerClick(String trackerClick) {
        // Same normalisation as setAdm: an empty click tracker is stored as null.
        if (trackerClick == null || trackerClick.isEmpty()) {
            this.trackerClick = null;
        } else {
            this.trackerClick = trackerClick;
        }
    }

    public void setTrackerView(String trackerView) {
        // Same normalisation as setAdm: an empty view tracker is stored as null.
        if (trackerView == null || trackerView.isEmpty()) {
            this.trackerView = null;
        } else {
            this.trackerView = trackerView;
        }
    }

    @Nullable
    public String getAdm() {
        return adm;
    }

    @Nullable
    public String getApplovinInterstitialUnitID() {
        return applovinInterstitialUnitID;
    }

    @Nullable
    public String getApplovinRewardedUnitID() {
        return applovinRewardedUnitID;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    /**
     * Read back exactly as stored, with no check on its range.
     */
    public long getCloseTimeout() {
        return closeTimeout;
    }

    public void setCloseTimeout(long closeTimeout) {
        this.closeTimeout = closeTimeout;
    }

    /**
     * Returns whatever setError stored, which may be null.
     */
    public AdResponseError getError() {
        return error;
    }

    @Nullable
    public String getIronSourceAppID() {
        return ironSourceAppID;
    }

    @Nullable
    public String getIronSourceInterstitialPlacementID() {
        return ironSourceInterstitialPlacementID;
    }

    @Nullable
    public String getIronSourceRewardedPlacementID() {
        return ironSourceRewardedPlacementID;
    }

    @Nullable
    public String getMintegralApiKey() {
        return mintegralApiKey;
    }

    @Nullable
    public String getMintegralAppID() {
        return mintegralAppID;
    }

    @Nullable
    public String getMintegralInterstitialPlacementID() {
        return mintegralInterstitialPlacementID;
    }

    @Nullable
    public String getMintegralInterstitialUnitID() {
        return mintegralInterstitialUnitID;
    }

    @Nullable
    public String getMintegralRewardedPlacementID() {
        return mintegralRewardedPlacementID;
    }

    @Nullable
    public String getMintegralRewardedUnitID() {
        return mintegralRewardedUnitID;
    }

    @Nullable
    public String getRequestID() {
        return requestID;
    }

    @Nullable
    public String getTrackerClick() {
        return trackerClick;
    }

    @Nullable
    public String getTrackerView() {
        return trackerView;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getYandexInterstitialUnitID() {
        return yandexInterstitialUnitID;
    }

    @Nullable
    public String getYandexRewardedUnitID() {
        return yandexRewardedUnitID;
    }

    public boolean isAdaptive() {
        // True when either dimension is zero, including the default 0x0 of an object whose size
        // was never set. For example, 320x0 is adaptive and 320x50 is not. Negative sizes count as
        // fixed. The interstitial uses this to skip the fixed CSS size and the scaling script.
        return bannerWidth == 0 || bannerHeight == 0;
    }

    /**
     * These setters, like the other identifier setters, accept null and empty strings without
     * normalising them.
     */
    public void setApplovinInterstitialUnitID(@Nullable String applovinInterstitialUnitID) {
        this.applovinInterstitialUnitID = applovinInterstitialUnitID;
    }

    public void setApplovinRewardedUnitID(@Nullable String applovinRewardedUnitID) {
        this.applovinRewardedUnitID = applovinRewardedUnitID;
    }

    /**
     * Stored unchecked. Zero here switches isAdaptive to true whatever the width is.
     */
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    /**
     * Stored unchecked. Zero here switches isAdaptive to true whatever the height is.
     */
    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setError(AdResponseError error) {
        this.error = error;
    }

    public void setIronSourceAppID(@Nullable String ironSourceAppID) {
        this.ironSourceAppID = ironSourceAppID;
    }

    public void setIronSourceInterstitialPlacementID(@Nullable String ironSourceInterstitialPlacementID) {
        this.ironSourceInterstitialPlacementID = ironSourceInterstitialPlacementID;
    }

    public void setIronSourceRewardedPlacementID(@Nullable String ironSourceRewardedPlacementID) {
        this.ironSourceRewardedPlacementID = ironSourceRewardedPlacementID;
    }

    public void setMintegralApiKey(@Nullable String mintegralApiKey) {
        this.mintegralApiKey = mintegralApiKey;
    }

    public void setMintegralAppID(@Nullable String mintegralAppID) {
        this.mintegralAppID = mintegralAppID;
    }

    public void setMintegralInterstitialPlacementID(@Nullable String mintegralInterstitialPlacementID) {
        this.mintegralInterstitialPlacementID = mintegralInterstitialPlacementID;
    }

    public void setMintegralInterstitialUnitID(@Nullable String mintegralInterstitialUnitID) {
        this.mintegralInterstitialUnitID = mintegralInterstitialUnitID;
    }

    public void setMintegralRewardedPlacementID(@Nullable String mintegralRewardedPlacementID) {
        this.mintegralRewardedPlacementID = mintegralRewardedPlacementID;
    }

    public void setMintegralRewardedUnitID(@Nullable String mintegralRewardedUnitID) {
        this.mintegralRewardedUnitID = mintegralRewardedUnitID;
    }

    /**
     * Accepts null. No empty string normalisation is done here, unlike setAdm.
     */
    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYandexInterstitialUnitID(@Nullable String yandexInterstitialUnitID) {
        this.yandexInterstitialUnitID = yandexInterstitialUnitID;
    }

    public void setYandexRewardedUnitID(@Nullable String yandexRewardedUnitID) {
        this.yandexRewardedUnitID = yandexRewardedUnitID;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field in declaration order. Null strings appear quoted as text, for example
        // adm='null', so an unset value reads differently from an empty one, which prints as
        // adm=''.
        return "AdResponse{" +
                "error=" + error +
                ", type=" + type +
                ", adm='" + adm + '\'' +
                ", trackerView='" + trackerView + '\'' +
                ", trackerClick='" + trackerClick + '\'' +
                ", bannerWidth=" + bannerWidth +
                ", bannerHeight=" + bannerHeight +
                ", closeTimeout=" + closeTimeout +
                ", requestID='" + requestID + '\'' +
                ", ironSourceAppID='" + ironSourceAppID + '\'' +
                ", ironSourceInterstitialPlacementID='" + ironSourceInterstitialPlacementID + '\'' +
                ", ironSourceRewardedPlacementID='" + ironSourceRewardedPlacementID + '\'' +
                ", yandexInterstitialUnitID='" + yandexInterstitialUnitID + '\'' +
                ", yandexRewardedUnitID='" + yandexRewardedUnitID + '\'' +
                ", mintegralAppID='" + mintegralAppID + '\'' +
                ", mintegralApiKey='" + mintegralApiKey + '\'' +
                ", mintegralInterstitialUnitID='" + mintegralInterstitialUnitID + '\'' +
                ", mintegralInterstitialPlacementID='" + mintegralInterstitialPlacementID + '\'' +
                ", mintegralRewardedUnitID='" + mintegralRewardedUnitID + '\'' +
                ", mintegralRewardedPlacementID='" + mintegralRewardedPlacementID + '\'' +
                ", applovinInterstitialUnitID='" + applovinInterstitialUnitID + '\'' +
                ", applovinRewardedUnitID='" + applovinRewardedUnitID + '\'' +
                '}';
    }
}
