/*
 * Holds the log tag and fixed debug messages that SdkCore logs through debugPrint when a load or
 * show call is refused, such as before initialization or while an ad is loading.
 */
package me.garrera.ads;

abstract class Messages {
    protected final static String name = "GarreraAds";
    protected final static String notInitialzied = "GarreraAds is not initialized yet. You should call GarreraAds.initialized method first.";
    protected final static String adIsAlreadyShowing = "Ad is already showing.";
    protected final static String adIsAlreadyLoading = "Ad is already loading.";
    protected final static String adIsNotLoadedYet = "Ad is not loaded yet.";
    protected final static String adCantBeDestroy = "Ad can't be destroy now";
}
