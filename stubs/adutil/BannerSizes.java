// Stand-in for adutil.BannerSizes, the CAS ad SDK's adaptive banner size helper (a truncated
// package of the outside ad SDK). Only the member that app.ui.CleverBannerAd calls.
package adutil;

import android.content.Context;

import com.cleversolutions.ads.AdSize;

public final class BannerSizes {

    private BannerSizes() {
    }

    /** A banner size for at most maxWidthDp wide. */
    public static AdSize forWidth(Context context, int maxWidthDp) {
        return new AdSize(maxWidthDp);
    }
}
