/*
 * Holds the string keys under which adapter parameters are named: the publisher, interstitial and
 * rewarded IDs, plus keys for the IronSource, Yandex Mobile Ads and Mintegral networks.
 */
package me.garrera.ads.common;

public class YbiAdaptersParameters {
    /**
     * Only these three keys are final. The network keys below are mutable statics, so reassigning
     * one changes that key for all code that reads it.
     */
    public static final String publisherID = "garrera_publisher_id";
    public static final String interstitialId = "garrera_interstitial_id";
    public static final String rewardedId = "garrera_rewarded_id";

    // Iron Source
    public static String ironSourceAppID = "iron_source_app_id";
    public static String ironSourceInterstitialPlacementID = "iron_source_interstitial_placement_id";
    public static String ironSourceRewardedPlacementID = "iron_source_rewarded_placement_id";

    // Yandex Mobile Ads
    public static String yandexInterstitialID = "yandex_interstitial_id";
    public static String yandexRewardedID = "yandex_rewarded_id";

    // Mintegral
    public static String mintegralAppID = "mintergral_app_id";
    public static String mintegralApiKey = "mintergral_api_key";
    public static String mintegralInterstitialUnitId = "mintergral_interstitial_unit_id";
    public static String mintegralInterstitialPlacementId = "mintergral_interstitial_placement_id";
    public static String mintegralRewardedUnitId = "mintergral_rewarded_unit_id";
    public static String mintegralRewardedPlacementId = "mintergral_rewarded_placement_id";

}
