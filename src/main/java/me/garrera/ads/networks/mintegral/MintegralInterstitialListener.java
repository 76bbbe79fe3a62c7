/*
 * Translates the Mintegral interstitial listener interface into calls on one wrapped mediation
 * listener. Only five events are forwarded: close, show, resource load success, resource load
 * failure and show failure. Load and show failure texts pass through MintegralAdapter.mapError.
 * Clicks, campaign load success, end card display, video completion and the reward-style close
 * produce no mediation event.
 */
package me.garrera.ads.networks.mintegral;

import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import me.garrera.ads.common.YbiInterstitialAdapterListener;

class MintegralInterstitialListener implements NewInterstitialListener {

    private final YbiInterstitialAdapterListener listener;

    MintegralInterstitialListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
    }

    /**
     * The RewardInfo argument is ignored. An interstitial close reports only that it closed.
     */
    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        listener.onInterstitialAdClosed();
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        listener.onInterstitialAdShown();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    /**
     * Not forwarded. The ad is reported as loaded only once onResourceLoadSuccess arrives.
     */
    @Override
    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
        // Resource failures are the load failures reported to mediation. For example,
        // "EXCEPTION_RETURN_EMPTY" reports NoContent.
        listener.onInterstitialAdLoadFailed(MintegralAdapter.mapError(s));
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        // Show errors use the same mapping as load errors. Unrecognised codes report
        // InternalError.
        listener.onInterstitialAdShowFailed(MintegralAdapter.mapError(s));
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
    }
}
