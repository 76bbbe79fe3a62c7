/*
 * Rewarded variant of the video ad. It keeps UnfiledVideoAd's template loading, JavaScript bridge
 * and event handling, and overrides only the launched activity, the layout and the type code,
 * which is 3.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.unfiled.UnfiledVideoCallbacks;

public class UnfiledRewardedAd extends UnfiledVideoAd {

    @Override
    public void setCallbacks(UnfiledVideoCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public UnfiledRewardedAd(String appId, String placementId) {
        super(appId, placementId);
    }

    @Override
    protected Intent getIntent(Activity activity) {
        // The parent returns null here, while this class supplies an intent for
        // RewardedAdActivity.
        return new Intent(activity, RewardedAdActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewarded_ad;
    }

    @Override
    protected int getType() {
        return 3;
    }
}
