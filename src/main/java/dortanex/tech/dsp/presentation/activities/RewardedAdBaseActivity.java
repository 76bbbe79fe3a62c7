/*
 * Base behaviour for rewarded video screens: the video plays in a web view controlled by
 * JavaScript calls, and an optional countdown timer drives the close button's progress. The timer
 * and the video are paused and resumed with the activity lifecycle. EventBus events carrying this
 * activity's ad id update the remaining-time label, end playback through tryShowAd, or close the
 * ad on a show failure. showAdContent cancels the timer and fills the close progress.
 */
package dortanex.tech.dsp.presentation.activities;

import utils.AdUtils;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.text.MessageFormat;

import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdWebViewClient;
import dortanex.tech.dsp.unfiled.CountdownTimer;

public abstract class RewardedAdBaseActivity extends FullscreenAdActivity {

    /**
     * Null until startCountdown and not cleared after cancel, so once it is set, isCountdownActive
     * stays true and startCountdown will not build a second timer.
     */
    @Nullable
    private CountdownTimer countdownTimer2;

    private static final float defaultVolume = 1;
    /**
     * The sound button toggles this between 1 and 0.
     */
    public float volume = defaultVolume;

    @Override
    public void onResume() {
        super.onResume();

        if (countdownTimer2 != null) {
            countdownTimer2.resume();
        }
        resumeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (countdownTimer2 != null) {
            countdownTimer2.pause();
        }
        pauseVideo();
    }

    @Override
    public AdWebViewClient createWebViewClient() {
        return new AdVideoWebViewClient(this);
    }

    public void setupWebView(final float density) {
        final AdResponse ad = getCurrentAd();

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(createWebViewClient());
        // Stays hidden until the first ProgressEvent.
        findViewById(R.id.remaning_time_layout).setVisibility(View.GONE);

        if (ad != null) {
            applyAdLayout(ad, density);
            setAdvertiserName(ad.getAdvertiserName());
            applyCloseLayout(ad, density);
            copyToClipboard(ad.getClickUrl());

            if (ad.hasRoundedCorners() && ad.getCardRadius() == 0) {
                setCardRadius(0.0F);
            }
        }

        findViewById(R.id.sound_button).setOnClickListener(this::onSoundButtonClicked);
    }

    @Override
    public void showAdContent() {
        if (countdownTimer2 != null) {
            countdownTimer2.cancel();
        }
        // Shows full close progress however far the timer got.
        setCloseProgress(100);
    }

    private void onSoundButtonClicked(View v) {
        // 1 - volume flips 1 to 0 and back.
        setVolume(1 - volume);
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Same ad-id filter as the other handlers, since the bus also carries events for other
        // ads.
        if (!event.adId.equals(getAdId())) {
            return;
        }

        hideProgressViews();
        tryShowAd();
    }

    @Subscribe
    public void onShowFailEvent(AdShowFailEvent event) {
        if (!event.adId.equals(getAdId())) {
            return;
        }

        showAdContent();
    }

    @Subscribe
    public void onProgressEvent(ProgressEvent event) {
        if (!event.adId.equals(getAdId())) {
            return;
        }

        ConstraintLayout remainingLayout = (ConstraintLayout) findViewById(R.id.remaning_time_layout);
        if (remainingLayout.getVisibility() != View.VISIBLE) {
            remainingLayout.setVisibility(View.VISIBLE);
        }

        // With total 30 and elapsed 12 the label reads 18; the int cast truncates any fraction.
        int remaining = (int) (event.total - event.elapsed);
        TextView progressText = ((TextView) findViewById(R.id.progress_text));
        String message = MessageFormat.format("Осталось {0} секунд", remaining);

        if (progressText.getText() != message) {
            progressText.setText(message);

            // At zero or below, the label and sound controls are hidden.
            if (remaining <= 0) {
                hideProgressViews();
            }
        }
    }

    public void hideProgressViews() {
        // Called from both FinishEvent and a zero ProgressEvent; each view is set GONE only if it
        // is not already.
        if (findViewById(R.id.sound_layout).getVisibility() != View.GONE) {
            findViewById(R.id.sound_layout).setVisibility(View.GONE);
        }
        if (findViewById(R.id.remaning_time_layout).getVisibility() != View.GONE) {
            findViewById(R.id.remaning_time_layout).setVisibility(View.GONE);
        }
    }

    public void startCountdown() {
        if (countdownTimer2 != null) {
            return;
        }

        AdResponse ad = getCurrentAd();

        // No ad, or a duration of 0 or less, closes immediately.
        if (ad != null && ad.getDuration() > 0L) {
            setCloseProgressVisibility(View.VISIBLE);
            findViewById(R.id.close_container).setBackground(
                    ContextCompat.getDrawable(this, R.drawable.close_background));
            startCloseCountdown(ad.getCloseDelay());
            // startCloseCountdown gets the close delay, while this timer spans the whole ad
            // duration.
            countdownTimer2 = new AdCountdownTimer(this, ad.getDuration(), 1, ad);
            countdownTimer2.start();
        } else {
            showAdContent();
        }
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        // The close click is handled before the URL opens, and the result of openUrl decides
        // whether the WebView skips loading.
        handleCloseClick();
        return AdUtils.openUrl(this, url);
    }

    public void tryShowAd() {
        // The default closes directly; RewardedAdActivity overrides this to show a companion
        // first.
        showAdContent();
    }

    public boolean isCountdownActive() {
        return countdownTimer2 != null;
    }

    public void setVolume(float volume) {
        Button button = (Button) findViewById(R.id.sound_button);

        this.volume = volume;
        // A volume of 0.0f builds javascript:setVolume(0.0);.
        loadJavascript("javascript:setVolume(" + this.volume + ");");
        // Any volume above 0.1 shows the sound-on icon.
        button.setBackground(ContextCompat.getDrawable(this,
                volume > 0.1f ? R.drawable.ic_action_sound_on : R.drawable.ic_action_sound_off));
    }

    public void startVideo() {
        loadJavascript("javascript:startVideo();");
    }

    public void pauseVideo() {
        loadJavascript("javascript:pauseVideo();");
    }

    public void resumeVideo() {
        loadJavascript("javascript:resumeVideo();");
    }

    // Runs the script only while the video web view is shown.
    private void loadJavascript(String js) {
        WebView webView = (WebView) findViewById(R.id.webview);
        // Once tryShowAd hides the video view for a companion, these calls become no-ops.
        if (webView == null || webView.getVisibility() != View.VISIBLE) {
            return;
        }
        webView.loadUrl(js);
    }

    public void setPlaybackRate(double rate) {
        // A rate of 1.5 builds javascript:setPlaybackRate(1.5);.
        loadJavascript("javascript:setPlaybackRate(" + rate + ");");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AdResponse ad = getCurrentAd();
        if (ad == null) {
            return;
        }
        // Lays the ad out again with the current density after rotation or another configuration
        // change; before an ad arrives, nothing happens.
        applyAdLayout(ad, getResources().getDisplayMetrics().density);
    }
}
