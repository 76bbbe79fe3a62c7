/*
 * Shows one or more ads that arrive in an EventBus SetViewEvent carrying this activity's ad id.
 * onCreate registers on the bus and announces itself with ActivityCreatedEvent, and onSetViewEvent
 * then builds the UI. A video first ad plays in the web view, while banner ads go into a
 * ViewPager2 with one progress bar per ad, a per-ad timer and a delayed next button. showNextAd,
 * the timer's finish and carousel link clicks move the pager forward and post NextAdRequestEvent.
 * They then call advanceOrFinish, which either rearms the next button or, on the last ad, hides it
 * and opens the landing URL.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Objects;

import links.AdUtils;
import links.LinkChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.BannerAdapter;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.CountdownTimer;

public class InterstitialAdActivity extends RewardedAdBaseActivity {
    /**
     * Replaced by onSetViewEvent. Until then it is empty, so getFirstAd returns null and most
     * methods return early.
     */
    private ArrayList<AdResponse> ads = new ArrayList<>();
    private ArrayList<WebView> webViews = new ArrayList<>();

    @Nullable
    private BannerAdapter adapter;
    /**
     * Holds one bar per ad, in the same order as ads. createProgressBars fills it, and
     * InterstitialCountdownTimer2 reads it through getProgressBars.
     */
    private final ArrayList<ProgressBar> progressBars = new ArrayList<>();
    @Nullable
    private ViewPager2 pager;
    @Nullable
    private CountdownTimer interstitialTimer;
    @Nullable
    private CountdownTimer nextButtonTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the post lets a SetViewEvent sent in response reach onSetViewEvent.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ActivityCreatedEvent(getAdId()));
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the default bus from delivering further events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A null timer was never started or was cleared. Both timers resume in onResume, so they
        // continue once the activity is in the foreground again.
        if (interstitialTimer != null) interstitialTimer.pause();
        if (nextButtonTimer != null) nextButtonTimer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (interstitialTimer != null) interstitialTimer.resume();
        if (nextButtonTimer != null) nextButtonTimer.resume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This only runs when setupPager found R.id.baraban and attached an adapter, that is, only
        // for banner ads.
        if (pager != null && pager.getAdapter() != null) {

            int currentItem = pager.getCurrentItem();
            // Re-setting the same adapter makes the pager rebuild its pages for the new
            // configuration. The saved index is then restored without animation.
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentItem, false);

            // The refresh is deferred until the pager has processed the adapter change.
            pager.post(this::refreshPager);
        }
    }

    /**
     * A video first ad has no pager, so its index is always 0. For banners the index is the
     * pager's current page.
     */
    public int getCurrentIndex() {
        AdResponse ad = getFirstAd();
        if (ad == null) return 0;
        if (ad.getType().equals("video")) {
            return 0;
        }
        return pager.getCurrentItem();
    }

    @Nullable
    @Override
    public AdResponse getFirstAd() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    @Override
    @Nullable
    public AdResponse getCurrentAd() {
        // Goes through getCurrentIndex, so with a video first ad this is always the first ad.
        return ads.get(getCurrentIndex());
    }

    /**
     * Each bar has zero width and weight 1, so the bars split stories_container equally. For
     * example, three ads give three equal bars, each with 4 px margins left and right and a height
     * of 4 px.
     */
    private void createProgressBars() {
        LinearLayout layout = findViewById(R.id.stories_container);

        for (int i = 0; i < ads.size(); i++) {

            ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.stories_progress_bar_style);
            pb.setProgressDrawable(drawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 4);
            params.weight = 1.0f;
            params.setMargins(4, 0, 4, 0);
            pb.setLayoutParams(params);

            // Progress is a percentage, matching the 0–100 value that InterstitialCountdownTimer2
            // computes.
            pb.setMax(100);
            pb.setProgress(0);

            layout.addView(pb);
            progressBars.add(pb);
        }
    }

    public static ViewPager2 getPager(InterstitialAdActivity interstitialAdActivity) {
        return interstitialAdActivity.pager;
    }

    /**
     * Returns the raw list, so callers cast each element to ProgressBar.
     */
    public static ArrayList getProgressBars(InterstitialAdActivity interstitialAdActivity) {
        return interstitialAdActivity.progressBars;
    }

    /**
     * The first ad's duration is used for every page. The third argument is the number of ads from
     * the current one to the end; for example, with 3 ads it is 3 at index 0 and 2 at index 1.
     */
    private void startInterstitialTimer() {
        AdResponse ad = getFirstAd();
        if (ad == null) return;
        long duration = ad.getDuration();
        interstitialTimer = new InterstitialCountdownTimer2(this, duration, ads.size() - getCurrentIndex(), duration);
        interstitialTimer.start();
    }

    /**
     * The delay always comes from the first ad. A positive delay hides the next layout and starts
     * an InterstitialCountdownTimer with it; zero or less shows the layout at once.
     * advanceOrFinish calls this again for each non-final ad.
     */
    public void setupNextButton() {
        AdResponse ad = getFirstAd();
        if (ad == null) return;

        long duration = ad.getNextButtonDelay();
        ConstraintLayout layout = findViewById(R.id.next_layout);
        Button button = findViewById(R.id.next_button);

        if (duration > 0) {
            layout.setVisibility(View.GONE);
            nextButtonTimer = new InterstitialCountdownTimer(this, duration, 1, layout, button);
            nextButtonTimer.start();
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void showAdTimer(AdResponse ad, float scaleFactor) {
        setViewSize(findViewById(R.id.next_button), ad.getHeight(), scaleFactor);
    }

    private void setupPager() {
        pager = findViewById(R.id.baraban);
        if (pager == null) return;

        // Pages come from the webViews list delivered in the SetViewEvent.
        adapter = new BannerAdapter(webViews, getAdEventListener());
        pager.setAdapter(adapter);
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(1);
        // User swiping is disabled, so only showNextAd and the timer move pages.
        pager.setUserInputEnabled(false);
    }

    private void refreshPager() {
        pager.getAdapter().notifyDataSetChanged();
        pager.invalidate();
        pager.requestLayout();
    }

    private void updateTitle() {
        TextView textView = findViewById(R.id.stories_title);
        // Objects.equals tolerates a null locale. Any value other than exactly "en", including
        // null, gets the Russian title.
        if (Objects.equals(getAdConfig().locale, "en")) {
            textView.setText("Advertising");
        } else {
            textView.setText("Реклама"); // "Advertising"
        }
    }

    /**
     * Manual advance, which does nothing on the last ad. It fills the current bar, moves the
     * pager, reports the new ad, restarts the per-ad timer if one was running, then lets
     * advanceOrFinish decide what follows.
     */
    public void showNextAd() {
        AdResponse ad = getFirstAd();
        if (ad == null) return;

        int currentIndex = getCurrentIndex();
        int nextIndex = currentIndex + 1;
        if (nextIndex >= ads.size()) return;
        // This must run before setCurrentItem, while currentIndex still names the ad being left.
        progressBars.get(currentIndex).setProgress(100);
        pager.setCurrentItem(nextIndex, true);

        // Posted after the page change so that getCurrentIndex, and therefore the event, refers to
        // the newly shown ad.
        postCurrentAdEvent();

        if (interstitialTimer != null) {
            interstitialTimer.cancel();
            interstitialTimer = null;
            // The replacement timer takes the ad count remaining from the new index.
            startInterstitialTimer();
        }

        advanceOrFinish();
    }

    /**
     * Works from the index after any page change. For example, with 3 ads at index 2, nextIndex is
     * 3 and 3 ≥ 3, so the next button is hidden, its timer is cancelled and the first ad's landing
     * URL is opened. At index 0 or 1 the next button is set up again instead.
     */
    public void advanceOrFinish() {
        AdResponse ad = getFirstAd();
        if (ad == null) return;

        int nextIndex = getCurrentIndex() + 1;
        if (nextIndex >= ads.size()) {
            ConstraintLayout layout = findViewById(R.id.next_layout);
            layout.setVisibility(View.GONE);
            if (nextButtonTimer != null) {
                nextButtonTimer.cancel();
                nextButtonTimer = null;
            }
            openLandingUrl(ad.getLandingUrl());
        } else {
            setupNextButton();
        }
    }

    public void postCurrentAdEvent() {
        AdResponse ad = ads.get(getCurrentIndex());
        if (ad == null) return;
        EventBus.getDefault().post(new NextAdRequestEvent(getAdId(), ad));
    }

    @Subscribe
    public void onSetViewEvent(SetViewEvent event) {
        // Events on the shared default bus that carry another ad id are ignored.
        if (!event.target.equals(getAdId())) return;

        ads = event.ads;
        webViews = event.webViews;
        // The layout must be set before any of the findViewById calls below.
        setContentView(event.layoutId);
        setAdConfig(event.adConfig);

        setupDebugButton();
        setupWebView(View.GONE);

        setupControls();

        float scaleFactor = getResources().getDisplayMetrics().density;

        AdResponse ad = getFirstAd();
        if (ad == null) return;

        // The first ad's type alone decides between the video flow and the banner flow.
        if (ad.getType().equals("video")) {
            findViewById(R.id.baraban).setVisibility(View.GONE);
            findViewById(R.id.next_layout).setVisibility(View.GONE);
            findViewById(R.id.interstitial_header).setVisibility(View.GONE);
            setupWebView(scaleFactor);
            startVideo2();
        } else {
            findViewById(R.id.webview).setVisibility(View.GONE);
            findViewById(R.id.sound_layout).setVisibility(View.GONE);
            findViewById(R.id.remaning_time_layout).setVisibility(View.GONE);
            setupPager();
            applyAdLayout(ad, scaleFactor);
            setupWebView(ad.getLayoutSettings());
            applyCloseLayout(ad, scaleFactor);
            showAdTimer(ad, scaleFactor);

            // An ad that has sound but a sound level of 0 gets a playback rate of 0.
            if (ad.hasSound() && ad.getSoundLevel() == 0) {
                setPlaybackRate2(0.0f);
            }

            // Several banners form a carousel with a title, progress bars, a timer and a next
            // button instead of the close layout. A single banner drops the header and next button
            // and opens its landing URL right away.
            if (ads.size() > 1) {
                findViewById(R.id.close_layout).setVisibility(View.GONE);
                updateTitle();
                createProgressBars();
                startInterstitialTimer();
                setupNextButton();
            } else {
                findViewById(R.id.next_layout).setVisibility(View.GONE);
                findViewById(R.id.interstitial_header).setVisibility(View.GONE);
                openLandingUrl(ad.getLandingUrl());
            }
        }
    }

    @Override
    public void onAdDismissed() {
        super.onAdDismissed();
        // Listeners are told about the close before the activity finishes.
        EventBus.getDefault().post(new AdClosedEvent(getAdId()));
        finish();
    }

    @Override
    public void onCloseClicked() {
        closeAd();
    }

    @Override
    public boolean isBackAllowed() {
        AdResponse ad = getFirstAd();

        if (ad == null || !ad.allowsBack()) {
            return true;
        }

        return super.isBackAllowed();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdResponse ad = ads.get(getCurrentIndex());
        if (ad == null) return false;

        // The internal check is made on the ad's own URL, not the clicked one. Ads with an
        // internal URL load the clicked link inside the same WebView and report it as handled.
        if (LinkChecker.isInternal(ad.getUrl())) {
            view.loadUrl(url);
            return true;
        }

        EventBus.getDefault().post(new AdUrlLoadEvent(getAdId(), ad));
        int currentIndex = getCurrentIndex();

        // In a multi-ad carousel, a click moves on to the next ad and opens the link externally
        if (!ad.getType().equals("video")
                && currentIndex < ads.size() - 1) {
            runOnUiThread(this::showNextAd);
            return AdUtils.openExternalUrl(this, url);
        } else {
            // Video ads and the last banner fall back to the base class handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
