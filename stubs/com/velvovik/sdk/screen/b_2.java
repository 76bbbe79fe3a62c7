// Stand-in for com.velvovik.sdk.screen.b_2, the CAS (velvovik) rewarded ad (obfuscated class of
// the outside ad SDK). Only the members that app.ui.CleverBannerAd calls. It loads no ad: b()
// (loaded) is always false, e() shows nothing and never grants a reward.
package com.velvovik.sdk.screen;

import android.app.Activity;

public class b_2 {

    /** Told when the user has earned the reward. */
    public interface RewardListener {

        void onRewarded(com.velvovik.sdk.a_2 ad);
    }

    private final String casId;

    public b_2(String casId) {
        this.casId = casId;
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Destroys the ad. */
    public void a() {
    }

    /** Autoload on or off. */
    public void c(boolean autoload) {
    }

    /** Whether an interstitial may stand in when no rewarded ad is loaded. */
    public void d(boolean allowInterstitial) {
    }

    /** Shows the loaded ad: there is none, so the reward listener is never called. */
    public void e(Activity activity, RewardListener listener) {
    }
}
