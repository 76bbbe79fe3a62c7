// Stand-in for com.velvovik.sdk.a_2, the CAS (velvovik) description of a shown ad that
// impression and reward listeners get (obfuscated class of the outside ad SDK). Only the members
// that app.ui.CleverBannerAd calls. The stand-ins show no ad, so none is ever handed out.
package com.velvovik.sdk;

public interface a_2 {

    enum Format {
        BANNER, INTERSTITIAL, REWARDED
    }

    String getSourceName();

    Format getFormat();

    String getCreativeId();

    int getRevenuePrecision();

    double getRevenue();
}
