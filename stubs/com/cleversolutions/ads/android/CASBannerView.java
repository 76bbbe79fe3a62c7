// Stand-in for com.cleversolutions.ads.android.CASBannerView, the banner view of the CAS ad SDK
// (outside ad SDK). Only the members that app.ui.CleverBannerAd calls. It is an empty view that
// loads no ad, so no impression is ever reported.
package com.cleversolutions.ads.android;

import android.content.Context;
import android.view.View;

import com.cleversolutions.ads.AdSize;
import com.velvovik.sdk.screen.d_2;

public class CASBannerView extends View {

    private final String casId;

    public CASBannerView(Context context, String casId) {
        super(context);
        this.casId = casId;
    }

    public void setSize(AdSize size) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setOnImpressionListener(d_2 listener) {
    }

    public void setAutoloadEnabled(boolean enabled) {
    }

    /** Destroys the banner. */
    public void a() {
    }
}
