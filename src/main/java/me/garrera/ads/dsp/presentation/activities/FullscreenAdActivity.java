/*
 * Hosts a fullscreen ad and coordinates it through EventBus, matching every event to this activity
 * by ad ID. onCreate reads the ID, close timeout and orientation from the intent, registers the
 * activity and posts OpenEvent. The layout arrives later in a SetViewEvent, which hides the close
 * button and starts a CloseTimer. After the timeout, or at once on a FailEvent, the close button
 * becomes usable. closeAd posts CloseEvent and finishes, and onDestroy unregisters the activity
 * and cancels the timer.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.CountdownTicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullscreenAdActivity extends AppCompatActivity {
  public static final String EXTRA_ORIENTATION = "ORIENTATION";
  public static final String EXTRA_CLOSE_TIMEOUT = "CLOSE_TIMEOUT";
  public static final String EXTRA_ID = "ID";
  protected String adId;
  protected WebView webView;
  protected ImageButton closeButton;
  protected ImageButton informerButton;
  protected TextView informerText;
  protected CountdownTicker countdownHelper;
  private CloseTimer closeTimer;
  /**
   * The 1000 ms default is also the fallback when the intent has no EXTRA_CLOSE_TIMEOUT.
   */
  protected long closeTimeout = 1000;
  protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

  public static void dispatchPublishersClick(final FullscreenAdActivity activity, View v) {
    activity.openPublishersPage(v);
  }

  public static void dispatchInformerClick(final FullscreenAdActivity activity, View v) {
    activity.toggleInformer(v);
  }


  private void openPublishersPage(View v) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://garrera.me/publishers"));
    startActivity(intent);
  }

  /**
   * The first call creates the ticker on informerText and makes that text open the publishers
   * page. Later calls only toggle it. This relies on onSetViewEvent having already bound
   * informerText.
   */
  private void toggleInformer(View v) {
    if (countdownHelper == null) {
      countdownHelper = new CountdownTicker(informerText, this, false);
      informerText.setOnClickListener(this::openPublishersPage);
    }

    countdownHelper.toggle();
  }


  protected void closeAd() {
    // CloseEvent is posted before finish, so subscribers learn the ad closed for this ID while the
    // activity is still alive.
    EventBus.getDefault().post(new CloseEvent(adId));
    finish();
  }

  protected void setCloseButtonVisible(boolean visible) {
    if (closeButton != null) {
      closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * super is not called, so back always goes through closeAd, which a subclass may override to ask
   * for confirmation first.
   */
  @Override
  public void onBackPressed() {
    closeAd();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration comes before the OpenEvent post, so a SetViewEvent sent synchronously in
    // reaction to it can still reach this activity.
    EventBus.getDefault().register(this);

    Intent intent = getIntent();
    adId = intent.getStringExtra(EXTRA_ID);
    closeTimeout = intent.getLongExtra(EXTRA_CLOSE_TIMEOUT, 1000);
    orientation = intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setRequestedOrientation(orientation);

    // WebView content debugging is switched on only when the app is built as debuggable.
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    EventBus.getDefault().post(new OpenEvent(adId));
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    if (closeTimer != null) {
      closeTimer.cancel();
      closeTimer = null;
    }

    super.onDestroy();
  }

  @Subscribe
  public void onFailEvent(FailEvent event) {
    // Events for other ad IDs are ignored. An event whose adId is null would throw here.
    if (event.adId.equals(adId)) {
      setCloseButtonVisible(true);
      if (closeButton != null) {
        // On failure, closing is allowed at once instead of waiting for the CloseTimer.
        closeButton.setOnClickListener(v -> closeAd());
      }
    }
  }

  @Subscribe
  public void onSetViewEvent(SetViewEvent event) {
    if (event.adId.equals(adId)) {
      // adView must contain the webview, close, informer and infromerText IDs. If informerText is
      // missing, findViewById returns null and the next setVisibility call throws.
      setContentView(event.adView);

      webView = findViewById(R.id.webview);
      closeButton = findViewById(R.id.close);
      informerButton = findViewById(R.id.informer);
      informerText = findViewById(R.id.infromerText);
      informerText.setVisibility(View.INVISIBLE);

      setCloseButtonVisible(false);

      // Any earlier timer is cancelled, so repeated SetViewEvents do not leave two timers racing
      // to enable the close button.
      if (closeTimer != null) {
        closeTimer.cancel();
      }
      // The tick interval equals the total, so the timer does nothing until onFinish fires after
      // closeTimeout ms, for example 1000 ms by default.
      closeTimer = new CloseTimer(this, closeTimeout, closeTimeout);
      closeTimer.start();


      informerButton.setOnClickListener(this::toggleInformer);
    }
  }

  public static final class CloseEvent {
    public final String adId;

    public CloseEvent(String adId) {
      this.adId = adId;
    }
  }

  public static final class FailEvent {
    public final String adId;

    public FailEvent(String adId) {
      this.adId = adId;
    }
  }

  public static final class OpenEvent {
    public final String adId;

    public OpenEvent(String adId) {
      this.adId = adId;
    }
  }

  /**
   * Carries the ad's root view, which replaces the activity's whole content.
   */
  public static final class SetViewEvent {
    public final String adId;
    public final View adView;

    public SetViewEvent(String adId, View adView) {
      this.adId = adId;
      this.adView = adView;
    }
  }
}
