/*
 * Translates the Mintegral reward video listener interface into calls on one wrapped rewarded
 * mediation listener. Loaded is reported from onVideoLoadSuccess rather than onLoadSuccess. Video
 * completion becomes the finished event. Load and show failure texts pass through
 * MintegralAdapter.mapError. Clicks and end card display produce no event.
 */
package me.garrera.ads.networks.mintegral;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import me.garrera.ads.common.YbiRewardedAdapterListener;

public class MintegralRewardedListener implements RewardVideoListener {
    private final YbiRewardedAdapterListener listener;

    /**
     * Package-private constructor, so instances are created only inside this package, by
     * MintegralAdapter.
     */
    MintegralRewardedListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // RewardInfo is ignored. Reward state reaches mediation only through onVideoComplete.
        listener.onRewardedAdClosed();
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        listener.onRewardedAdShown();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    /**
     * Not forwarded. Loaded is reported only from onVideoLoadSuccess.
     */
    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        listener.onRewardedAdShowFailed(MintegralAdapter.mapError(s));
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        listener.onRewardedAdFinished();
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
        // Video load failures are mapped. For example, "EXCEPTION_UNIT_ADTYPE_ERROR" reports
        // IncorrectAdunit.
        listener.onRewardedAdLoadFailed(MintegralAdapter.mapError(s));
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        listener.onRewardedAdLoaded();
    }
}
