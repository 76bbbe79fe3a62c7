// Stand-in for com.velvovik.sdk.screen.a_2, the CAS (velvovik) interstitial ad (obfuscated class
// of the outside ad SDK). Only the members that app.ui.CleverBannerAd calls. It loads no ad: b()
// (loaded) is always false and f() shows nothing.
package com.velvovik.sdk.screen;

import android.app.Activity;

public class a_2 {

    private final String casId;

    public a_2(String casId) {
        this.casId = casId;
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void f(Activity activity) {
    }

    /** Destroys the ad. */
    public void a() {
    }

    /** Sets the impression listener; no impression ever happens. */
    public void d(d_2 listener) {
    }

    /** Autoload on or off. */
    public void c(boolean autoload) {
    }

    /** Minimum interval between shows, in seconds. */
    public void e(int seconds) {
    }
}
