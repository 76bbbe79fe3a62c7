/*
 * Implements every RewardedListener callback as an empty method. AdSdk uses it as the default, so
 * rewarded waterfalls created before setRewardedListener still get a non-null listener.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public final class NoOpRewardedListener implements RewardedListener {
    @Override
    public void onRewardedLoaded(AdPayload info) {
    }

    @Override
    public void onRewardedLoadFail(AdPayload info, AdException error) {
    }

    @Override
    public void onRewardedShown(AdPayload info) {
    }

    @Override
    public void onRewardedFinished(AdPayload info) {
    }

    @Override
    public void onRewardedClosed(AdPayload info) {
    }

    @Override
    public void onRewardedShowFailed(AdPayload info, AdException error) {
    }
}
