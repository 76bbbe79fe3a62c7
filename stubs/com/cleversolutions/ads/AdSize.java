// Stand-in for com.cleversolutions.ads.AdSize, the banner size of the CAS ad SDK (outside ad
// SDK). Made by adutil.BannerSizes, taken by CASBannerView.setSize.
package com.cleversolutions.ads;

public class AdSize {

    private final int widthDp;

    public AdSize(int widthDp) {
        this.widthDp = widthDp;
    }
}
