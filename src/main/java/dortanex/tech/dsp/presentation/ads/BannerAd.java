/*
 * Runs a banner ad that registers itself on the default EventBus when it is built and then loads
 * its first creative through BannerLoadCallback, which builds the banner view. Events from that
 * view drive tracking, closing, destroying and requests for further creatives, and each event is
 * matched to this ad by uuid. Follow-up creatives come back through CreativeLoadCallback and are
 * handed to the same view. Every listener call is checked for null, cast to DspBannerListener and
 * posted to the activity's UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R_2;
import dortanex.tech.dsp.presentation.views.CloseEvent;
import dortanex.tech.dsp.presentation.views.CreatedEvent;
import dortanex.tech.dsp.presentation.views.DestroyEvent;
import dortanex.tech.dsp.presentation.views.RequestNextCreativeEvent;
import dortanex.tech.dsp.presentation.views.DortanexBannerView;
import dortanex.tech.dsp.presentation.views.TrackClickEvent;
import dortanex.tech.dsp.presentation.views.TrackViewEvent;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdState;
import dortanex.tech.dsp.unfiled.DspBannerListener;
import dortanex.tech.dsp.unfiled.DspBannerSettings;
import dortanex.tech.dsp.unfiled.ReporterPayload;

public class BannerAd extends BaseAd {
  /**
   * The view is BASE_WIDTH_DP plus EXTRA_PADDING_DP wide: 320 + 16 = 336 dp, which is 672 px at
   * density 2.0.
   */
  private static final int BASE_WIDTH_DP = 320;
  private static final int BASE_HEIGHT_DP = 50;
  private static final int EXTRA_PADDING_DP = 16;

  @Nullable DortanexBannerView bannerView;
  DspBannerSettings bannerSettings = DspBannerSettings.builder().build();

  public BannerAd(@NonNull AdConfig config, @NonNull Activity activity) {
    super(config, activity);
    // EventBus rejects a second registration of the same subscriber, so the constructor registers
    // only when the ad is not registered already.
    if (EventBus.getDefault().isRegistered(this)) return;
    EventBus.getDefault().register(this);
    Log.i("dortanex-dsp", "Create new banner ad");
  }

  private int dpToPx(int dp, float density) {
    // Rounds to the nearest pixel: 50 dp at density 1.5 gives 75 px, and 336 dp at density 1.75
    // gives 588 px.
    return Math.round(dp * density);
  }

  /**
   * Requests the next creative under the primary response's drum request id and box type. The
   * random id is also passed to the callback, which uses it when the loaded response has no
   * request id of its own.
   */
  private void fetchNextAd(@NonNull Activity activity) {
    String randomId = generateRandomRequestID();
    AdResponse primary = getPrimaryAdResponse();
    // Needs the creative at index 0, which BannerLoadCallback stores, so this only works after the
    // first load has succeeded.
    AdRequest request = createAdRequest(activity, primary.getDrumRequestId());
    request.setBoxType(primary.getBoxType());
    fetchAd(activity, request, randomId, new CreativeLoadCallback(this, primary, randomId));
  }

  /**
   * Each dispatch method casts the listener without checking it. They run only through
   * runOnUiThread after the caller has checked that the listener is not null.
   */
  private void dispatchAdClosed() {
    ((DspBannerListener) listener).onAdClosed();
  }

  private void dispatchAdLoaded() {
    ((DspBannerListener) listener).onAdLoaded(bannerView);
  }

  private void dispatchBannerDestroy() {
    ((DspBannerListener) listener).onBannerDestroy();
  }

  private void dispatchImpression() {
    ((DspBannerListener) listener).onImpression();
  }

  private void onImpression() {
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchImpression);
  }

  @Override
  public void destroyAd() {
    // The view is dropped before the base teardown runs; a follow-up creative that arrives later
    // is stored but no longer shown.
    bannerView = null;
    super.destroyAd();
  }

  @Override
  public void fetchAd(@NonNull Activity activity) {
    // The first load passes no drum request id. Later loads in fetchNextAd reuse the one from the
    // primary response.
    fetchAd(
        activity,
        createAdRequest(activity, null),
        getRandomRequestID(),
        new BannerLoadCallback(this, activity));
  }

  @Override
  public int getAdType() {
    return 2;
  }

  @Nullable
  public DortanexBannerView getBannerView() {
    return bannerView;
  }

  @Override
  public int getLayoutId() {
    return R_2.layout.banner_layout;
  }

  @Nullable
  public AdResponse getPrimaryAdResponse() {
    // Index 0 holds the creative stored by BannerLoadCallback.onLoaded; follow-up creatives take
    // the higher indices.
    return creatives.get(0).adResponse;
  }

  @Override
  public void onAdClosed() {
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchAdClosed);
  }

  @Override
  public void onAdLoaded() {
    // The state is set before the listener check, so it changes even when no listener is attached.
    setState(AdState.LOADED);
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchAdLoaded);
  }

  @Subscribe
  public void onCloseEvent(CloseEvent event) {
    // Every BannerAd on the default bus gets every event, so each handler ignores events whose
    // uuid differs from this ad's. The event's uuid must not be null.
    if (!event.uuid.equals(uuid)) return;
    onAdClosed();
  }

  @Subscribe
  public void onCreatedEvent(CreatedEvent event) {
    if (!event.uuid.equals(uuid)) return;
    // A created view counts as both a tracked view and a shown ad, and it also fires the
    // listener's impression callback.
    trackView(event.response.getTrackerView());
    onTrackAdShown(new ReporterPayload(event.response.getRequestId(), ""));
    onAdShown();
    onImpression();
  }

  @Subscribe
  public void onDestroyEvent(DestroyEvent event) {
    if (!event.uuid.equals(uuid)) return;
    // Tears the ad down first and only then tells the listener, so onBannerDestroy is called after
    // bannerView has been cleared.
    destroyAd();
    if (listener == null) return;
    activity.get().runOnUiThread(this::dispatchBannerDestroy);
  }

  @Subscribe
  public void onRequestNextCreative(RequestNextCreativeEvent event) {
    if (!event.uuid.equals(uuid)) return;
    fetchNextAd(activity.get());
  }

  @Subscribe
  public void onTrackClickEvent(TrackClickEvent event) {
    if (!event.uuid.equals(uuid)) return;
    trackClick(event.response.getTrackerClick());
    onTrackAdClicked(new ReporterPayload(event.response.getRequestId(), ""));
    onAdClicked();
  }

  @Subscribe
  public void onTrackViewEvent(TrackViewEvent event) {
    if (!event.uuid.equals(uuid)) return;
    trackView(event.response.getTrackerView());
    onTrackAdShown(new ReporterPayload(event.response.getRequestId(), ""));
  }

  public void setBannerSettings(DspBannerSettings bannerSettings1) {
    // Only views built after this call use the new settings, because BannerLoadCallback copies
    // them into the view when the ad loads.
    this.bannerSettings = bannerSettings1;
  }

  @Override
  public void showAd(@NonNull Activity activity) {
    float density = activity.getResources().getDisplayMetrics().density;
    // Fixes the size in pixels from the screen density: at density 3.0 this gives 1008 × 150 px,
    // anchored bottom-centre.
    int width = dpToPx(BASE_WIDTH_DP + EXTRA_PADDING_DP, density);
    int height = dpToPx(BASE_HEIGHT_DP, density);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(width, height);
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    // Adds bannerView, which is set only after a successful load, as an overlay on the activity's
    // content.
    activity.addContentView(bannerView, params);
  }
}
