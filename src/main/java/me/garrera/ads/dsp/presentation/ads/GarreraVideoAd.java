/*
 * Plays a video ad by loading a player page bundled in the app assets into the WebView, rather
 * than building HTML around the markup. Every page report reaches the UI thread before touching
 * the callbacks or posting a ProgressEvent. Completion also posts FinishEvent, and errors post
 * FailEvent, both carrying this ad's uuid. When a FinishEvent with that uuid comes back,
 * onFinishEvent clears the showing flag and the markup. The template is read on the first load and
 * reused after that.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;
import me.garrera.ads.dsp.presentation.activities.FullscreenAdActivity;
import me.garrera.ads.dsp.presentation.activities.VideoAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Video ad rendered by a bundled player page. The page pulls the markup and reports playback back
 * through the "GarreraSDK" JavaScript interface.
 */
public class GarreraVideoAd extends BaseWebAd<GarreraCommonVideoCallbacks> {

  /**
   * One bridge per ad, made in the constructor and attached in installWebView; it reaches the ad's
   * markup and state through its videoAd reference.
   */
  private final JsBridge jsInterface;
  /**
   * Player page text; null until a read succeeds, so a failed read is tried again on the next
   * load.
   */
  private String template;


  public GarreraVideoAd(String adId, String uuid) {
    super(adId, uuid);
    jsInterface = new JsBridge(this);
    setCallbacks(new EmptyVideoCallbacks());
  }


  @Override
  protected void installWebView() {
    super.installWebView();
    // The chrome client supplies a blank poster for the page's video element.
    webView.setWebChromeClient(new VideoChromeClient());
    // Page scripts reach this bridge by the name "GarreraSDK", so renaming it breaks every call from
    // the page.
    webView.addJavascriptInterface(jsInterface, "GarreraSDK");
  }


  @Override
  public void load(Activity activity) {
    // When the template is still null after this, load stops with onLoadFailed and the base load
    // never runs.
    if (template == null) {
      template = loadTemplate(activity);
    }
    if (template == null) {
      callbacks.onLoadFailed("Failed to load video player template.");
      return;
    }
    super.load(activity);
  }


  @Override
  protected void loadMarkup(WebView webView, AdRenderer.MarkupParams params) {
    // Ignores params: the template goes in unchanged, and the page fetches the markup itself
    // through getAdMarkup.
    webView.loadDataWithBaseURL("https://sdk.example/ad",
        template, "text/html", null, null
    );
  }


  /**
   * Reads assets/player.html with the platform default charset. readLine strips line endings and
   * none are added back, so the page becomes one line and must not rely on line breaks, such as //
   * comments in inline scripts. Any IOException, including a missing asset, gives null.
   */
  private String loadTemplate(Activity activity) {
    try (InputStream is = activity.getAssets().open("player.html");
         BufferedReader reader = new BufferedReader(new InputStreamReader(is)))
    {
      StringBuilder builder = new StringBuilder();

      for (String line; (line = reader.readLine()) != null;) {
        builder.append(line);
      }
      return builder.toString();

    } catch (IOException e) {
      return null;
    }
  }


  @Override
  protected int getType() {
    return 2;
  }


  @Override
  protected Intent getIntent(Activity activity) {
    return null;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_ad;
  }


  /**
   * Left empty; this ad reports a successful load from the page's reportLoad call instead.
   */
  @Override
  protected void onWebViewLoaded() {
    // nothing to do
  }


  // Event bus
  @Subscribe
  public void onFinishEvent(VideoAdActivity.FinishEvent event) {
    // Every subscribed ad gets each FinishEvent, so only the ad whose uuid matches reacts.
    if (!event.adId.equals(uuid)) return;
    isShowing = false;
    resetAdMarkup();
  }


  /**
   * Null-object callbacks used until the caller supplies its own, including onFinished.
   */
  protected final static class EmptyVideoCallbacks implements GarreraCommonVideoCallbacks {
    @Override
    public void onLoaded() {
      // pass
    }

    @Override
    public void onLoadFailed(String error) {
      // pass
    }

    @Override
    public void onShown() {
      // pass
    }

    @Override
    public void onClosed() {
      // pass
    }

    @Override
    public void onFinished() {
      // pass
    }
  }


  private static final class VideoChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
      // A new ARGB_8888 bitmap starts fully transparent, so the 10x10 poster shows nothing before
      // playback.
      return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }
  }


  private final class JsBridge {

    final GarreraVideoAd videoAd;

    private JsBridge(GarreraVideoAd videoAd) {
      this.videoAd = videoAd;
    }

    @JavascriptInterface
    public String getAdMarkup() {
      final String markup = videoAd.getAdMarkup();
      // The page gets an empty string, never null, when no markup is set.
      return markup == null ? "" : markup;
    }

    @JavascriptInterface
    public void reportError(String message) {
      // Clears the loading flag and the markup first. Then it reports the failure on the UI thread
      // with a fixed prefix and posts FailEvent with this ad's uuid.
      videoAd.isLoading = false;
      resetAdMarkup();
      activity.runOnUiThread(new ErrorRunnable(message));
      EventBus.getDefault().post(new FullscreenAdActivity.FailEvent(uuid));
    }

    @JavascriptInterface
    public void reportLoad() {
      videoAd.isLoading = false;
      activity.runOnUiThread(new LoadRunnable());
    }

    @JavascriptInterface
    public void reportProgress(float position, float duration) {
      // Remaining time, rounded to an int: position 3.4 and duration 15.0 give round(11.6) = 12.
      int progress = Math.round((duration - position));
      activity.runOnUiThread(new ProgressRunnable(progress));
    }

    @JavascriptInterface
    public void reportComplete() {
      // FinishEvent goes out before the markup reset, and onFinished runs later on the UI thread.
      EventBus.getDefault().post(new VideoAdActivity.FinishEvent(uuid));
      resetAdMarkup();
      activity.runOnUiThread(new CompleteRunnable());
    }

    /**
     * These helpers are reached only from the Runnables below, so they run on the UI thread.
     */
    private void notifyLoaded() {
      callbacks.onLoaded();
    }


    /**
     * Progress goes to the activity as a ProgressEvent tagged with uuid, not to callbacks.
     */
    private void postProgress(int progress) {
      EventBus.getDefault().post(new VideoAdActivity.ProgressEvent(uuid, progress));
    }


    private void notifyLoadFailed(String message) {
      callbacks.onLoadFailed("Video playback error. " + message);
    }

    private void notifyFinished() {
      callbacks.onFinished();
    }


    /**
     * Each Runnable keeps its argument in a field because it runs later on the UI thread.
     */
    private class ErrorRunnable implements Runnable {

      private final String message;

      ErrorRunnable(String message) {
        this.message = message;
      }

      @Override
      public void run() {
        notifyLoadFailed(message);
      }
    }

    private class LoadRunnable implements Runnable {

      @Override
      public void run() {
        notifyLoaded();
      }
    }

    private class ProgressRunnable implements Runnable {

      private final int progress;

      ProgressRunnable(int progress) {
        this.progress = progress;
      }

      @Override
      public void run() {
        postProgress(progress);
      }
    }


    private class CompleteRunnable implements Runnable {

      @Override
      public void run() {
        notifyFinished();
      }
    }
  }
}
