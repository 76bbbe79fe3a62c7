/*
 * Rewarded ad screen driven by EventBus: on creation it registers and announces itself, then
 * builds its views and starts the video only when a ShowAdEvent with its own ad id arrives. After
 * playback, tryShowAd reveals the companion once or closes, and closing posts AdClosedEvent and
 * finishes. Pressing close before then pauses the video and asks for confirmation, and confirming
 * starts the close countdown.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdWebViewClient;

public class RewardedAdActivity extends RewardedAdBaseActivity {

  private AdResponse ad;
  private boolean adShown = false;

  @Override
  public boolean shouldOverrideUrl(WebView webView, String url) {
    // Announces the link before the base handling, which fires the close click and opens the URL
    // externally.
    AdUrlLoadEvent event = new AdUrlLoadEvent(getAdId(), getCurrentAd());
    EventBus.getDefault().post(event);
    return super.shouldOverrideUrl(webView, url);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration comes before the post so that a ShowAdEvent sent in reply can be received.
    EventBus.getDefault().register(this);
    EventBus.getDefault().post(new ActivityCreatedEvent(getAdId()));
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void onSetViewEvent(ShowAdEvent event) {
    // The bus is shared, so events for other ad ids are ignored.
    if (!event.adId.equals(getAdId())) {
      return;
    }

    // Stored first because setupWebView reads it through getCurrentAd.
    this.ad = event.ad;

    setContentView(event.layout);
    setAdConfig(event.adConfig);
    setupDebugButton();
    setCloseProgressVisibility(View.GONE);
    setupViews();

    final float density = getResources().getDisplayMetrics().density;

    WebView companionWebView = (WebView) findViewById(R.id.companion);
    companionWebView.setWebViewClient(createCompanionWebViewClient());
    // Hidden until tryShowAd swaps it in for the video view.
    companionWebView.setVisibility(View.GONE);

    setupWebView(density);
    startVideo();
  }

  // Shows the companion ad once, or closes when the ad has none.
  @Override
  public void tryShowAd() {
    AdResponse ad = getCurrentAd();
    // Before a ShowAdEvent the ad is null and nothing happens; adShown makes a second call a
    // no-op.
    if (adShown || ad == null) {
      return;
    }
    adShown = true;
    if (ad.getCompanion() == null || ad.getCompanion().getCompanionUrl() == null) {
      showAdContent();
    } else {
      findViewById(R.id.companion).setVisibility(View.VISIBLE);
      findViewById(R.id.webview).setVisibility(View.GONE);

      EventBus.getDefault().post(new AdReadyEvent(getAdId(), ad.getCompanion()));
    }
  }

  public AdWebViewClient createCompanionWebViewClient() {
    return new AdLinkWebViewClient(this);
  }

  @Override
  @Nullable
  public AdResponse getCurrentAd() {
    return this.ad;
  }

  @Override
  @Nullable
  public AdResponse getAd() {
    return this.ad;
  }

  @Override
  public void showAdContent() {
    super.showAdContent();
    EventBus.getDefault().post(new AdClosedEvent(getAdId()));
    finish();
  }

  @Override
  public boolean randomBoolean() {
    if (!getCurrentAd().isRewardable()) {
      return true;
    }
    return super.randomBoolean();
  }

  @Override
  public void onAdClosed() {
    // Once the companion is showing, close ends the activity directly.
    if (this.adShown) {
      showAdContent();
      return;
    }

    // While a countdown runs, close presses do nothing.
    if (!isCountdownActive()) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RewardedAdActivity.this);
      alertDialogBuilder.setTitle("Закрыть видео");
      alertDialogBuilder.setMessage("Вы уверены? Вознаграждение \nбудет отменено.");
      alertDialogBuilder.setPositiveButton("Продолжить", (dialog, id) -> onContinueClicked(dialog, id));
      alertDialogBuilder.setNegativeButton("Закрыть", (dialog, id) -> onCloseClicked(dialog, id));
      alertDialogBuilder.setOnCancelListener(dialogInterface -> onCancelClosed(dialogInterface));
      pauseVideo();
      alertDialogBuilder.show();
    }
  }

  private void onCloseClicked(DialogInterface dialog, int which) {
    dialog.dismiss();
    resumeVideo();
    // Closing keeps the video playing and starts the countdown; with no positive duration,
    // startCountdown closes at once.
    startCountdown();
  }

  private void onContinueClicked(DialogInterface dialog, int which) {
    dialog.dismiss();
    resumeVideo();
  }

  /**
   * Cancelling the dialog behaves like continuing.
   */
  private void onCancelClosed(DialogInterface dialog) {
    resumeVideo();
  }
}
