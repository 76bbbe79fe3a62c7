/*
 * Rewarded form of GarreraVideoAd. It keeps the parent's player template, JavaScript bridge and
 * finish handling. It only swaps in RewardedAdActivity, its own layout and type value 3.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;
import me.garrera.ads.dsp.presentation.activities.RewardedAdActivity;

public class GarreraRewardedAd extends GarreraVideoAd {

  public GarreraRewardedAd(String adUnitId, String userId) {
    super(adUnitId, userId);
  }


  @Override
  protected Intent getIntent(Activity activity) {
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


  @Override
  public void setCallbacks(GarreraCommonVideoCallbacks callbacks) {
    // Replaces the no-op video callbacks installed by the parent constructor.
    this.callbacks = callbacks;
  }
}
