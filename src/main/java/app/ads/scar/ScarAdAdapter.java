/*
 * Loads three kinds of ads (interstitial, banner and rewarded) through one shared ScarSdkAdapter,
 * which the constructor builds from the app id. The constructor also wraps that adapter in a
 * ScarProxyAdapter held in the inherited field a. Each of e, f and g builds its ad object on the
 * calling thread with the shared adapter, the request, the inherited d and the caller's listener.
 * It then hands a Runnable that calls load to l_2.a. Interstitial and rewarded ads are put into b
 * under the request id once loading succeeds; banners are never stored there.
 */
package app.ads.scar;

import app.ads.scar.ads.ScarBannerAd;
import app.ads.scar.ads.ScarInterstitialAd;
import app.ads.scar.ads.ScarRewardedAd;
import app.ads.scar.config.ScarConfig;
import app.ads.scar.model.AdLoadListener;
import app.ads.scar.model.ScarAdRequest;
import app.ads.scar.proxy.ScarProxyAdapter;
import app.ads.scar.sdk.ScarSdkAdapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

public class ScarAdAdapter extends k_2 implements f_2 {
    /**
     * Shared by the proxy and by every ad object made in e, f and g, so all of them use the one
     * ScarConfig built from the app id.
     */
    private ScarSdkAdapter sdkAdapter;

    /**
     * The sdk adapter has to be built first, because the proxy assigned to a receives that same
     * instance; reversing the two steps would pass it null.
     */
    public ScarAdAdapter(d_2 enums, String mAppId) {
        super(enums);

        // 1. initialize sdkAdapter
        sdkAdapter = new ScarSdkAdapter(new ScarConfig(mAppId));

        // 2. set proxyAdapter
        a = new ScarProxyAdapter(sdkAdapter);
    }

    @Override
    public void e(Context context, ScarAdRequest adRequest, h_2 proxyListener) {
        // Only the load is deferred through l_2.a; the ad object itself is created right away on
        // the calling thread.
        ScarInterstitialAd adapter = new ScarInterstitialAd(context, sdkAdapter, adRequest, d, proxyListener);
        l_2.a(
                new Runnable() {
                    @Override
                    public void run() {
                        adapter.load(
                                new AdLoadListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // This runs only when the load reports success, so a
                                        // failed load leaves nothing stored under this request id.
                                        ScarAdAdapter.this.b.put(adRequest.getId(), adapter);
                                    }
                                }
                        );
                    }
                }
        );
    }

    @Override
    public void f(Context context, RelativeLayout adLayout, ScarAdRequest adRequest, int adWidth, int adHeight, g_2 proxyListener) {
        ScarBannerAd adapter =
                new ScarBannerAd(
                        context, adLayout, sdkAdapter, adRequest, adWidth, adHeight, d, proxyListener
                );

        l_2.a(
                new Runnable() {
                    @Override
                    public void run() {
                        // The load gets no listener, so unlike e and g the banner is never put
                        // into b.
                        adapter.load(null);
                    }
                }
        );
    }

    @Override
    public void g(Context context, ScarAdRequest adRequest, i_2 proxyListener) {
        ScarRewardedAd adapter = new ScarRewardedAd(context, sdkAdapter, adRequest, d, proxyListener);
        l_2.a(
                new Runnable() {
                    @Override
                    public void run() {
                        adapter.load(
                                new AdLoadListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // As in the interstitial case, the rewarded ad is stored
                                        // under the request id only after onAdLoaded.
                                        ScarAdAdapter.this.b.put(adRequest.getId(), adapter);
                                    }
                                }
                        );
                    }
                }
        );
    }
}
