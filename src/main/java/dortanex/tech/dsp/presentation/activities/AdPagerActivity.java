/*
 * Shows a sequence of ads as pages in a ViewPager2 that users cannot swipe, and paces it with two
 * countdown timers. startAutoAdvance runs a page timer on the current ad's next or close timeout.
 * When that ends, onAdFinished either reveals the action button, whose click moves to the next
 * page, or completes the sequence. A separate dwell timer runs on the close delay and cancels when
 * the page changes. All timing reads the first ad's response, and both timers pause and resume
 * with the activity lifecycle.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.AdPagerAdapter;
import dortanex.tech.dsp.presentation.ads.AdItem;
import dortanex.tech.dsp.presentation.views.ActionButton;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdTimer;

public abstract class AdPagerActivity extends FullscreenAdActivity {

    @Nullable
    private AdPagerAdapter adapter;
    @Nullable
    private ViewPager2 pager;

    @Nullable
    private AdTimer dwellTimer;
    @Nullable
    private AdTimer adTimer;

    protected ArrayList<AdItem> ads = new ArrayList<>();

    public abstract void onTimerTick(long millisUntilFinished, long millsFinished);

    /**
     * Does nothing if the layout has no such view, which leaves pager null so that page queries
     * return 0 and scrolling does nothing.
     */
    public void setupPager() {
        pager = findViewById(R.id.drum);
        if (pager == null) {
            return;
        }
        adapter = new AdPagerAdapter(ads, createPageListener());
        pager.setAdapter(adapter);
        pager.setClipToPadding(false);
        // With user input disabled, pages change only through scrollToPage; the offscreen limit
        // keeps one neighbouring page built on each side.
        pager.setOffscreenPageLimit(1);
        pager.setUserInputEnabled(false);
    }

    private void setupActionButton() {
        ActionButton button = findViewById(R.id.action_button);
        button.setVisibility(View.VISIBLE);
        setCloseEnabled(true);
        button.setOnClickListener(this::onNextClicked);
    }

    private void refreshPager() {
        pager.getAdapter().notifyDataSetChanged();
        pager.invalidate();
        pager.requestLayout();
    }

    // Shows the action button on the UI thread.
    public void advanceAfterDelay() {
        runOnUiThread(this::setupActionButton);
    }

    public long getCurrentDuration() {
        AdResponse ad = getCurrentAd();
        if (ad == null) {
            return 0L;
        }
        // Both branches give the first ad's close delay, whatever the page.
        return getCurrentPage() < ads.size()
                ? ad.getCloseDelay()
                : ad.getCloseDelay();
    }

    public int getCurrentPage() {
        if (getCurrentAd() == null || pager == null) {
            return 0;
        }
        return pager.getCurrentItem();
    }

    public void goToNextPage() {
        if (getCurrentAd() == null) {
            return;
        }
        int nextPage = getCurrentPage() + 1;
        // With three ads on page 2, nextPage is 3, which is not less than 3, so nothing happens
        // and the dwell timer keeps running.
        if (nextPage < ads.size()) {
            scrollToPage(nextPage, true);
            resetTimer();
        }
    }

    public void scrollToPage(int page, boolean smooth) {
        if (pager == null) {
            return;
        }
        pager.setCurrentItem(page, smooth);
    }

    public void cancelTimer() {
        if (dwellTimer == null) {
            return;
        }
        dwellTimer.cancel();
        dwellTimer = null;
    }

    private void onNextClicked(View view) {
        goToNextPage();
    }

    public void startDwellTimer() {
        // Only one dwell timer runs at a time; cancelTimer clears the field so a later call can
        // start a new one.
        if (dwellTimer != null) return;
        AdResponse ad = getCurrentAd();
        long duration = getCurrentDuration();
        // With no ad or a zero close delay, the ad finishes at once instead of waiting.
        if (ad == null || duration <= 0) {
            finishAd();
            return;
        }
        dwellTimer = new DwellAdTimer(this, duration, 1, duration);
        dwellTimer.start();
    }

    public void startAutoAdvance() {
        if (getCurrentAd() == null) {
            return;
        }
        long duration = getRemainingDuration();
        if (duration > 0) {
            setTimerProgress(0);
            adTimer = new PageTimer(this, duration, 1, duration);
            adTimer.start();
        } else {
            onAdFinished();
        }
    }

    public long getRemainingDuration() {
        AdResponse ad = getCurrentAd();
        if (ad == null) {
            return 0L;
        }
        // While the pager index is within the list, the next timeout applies; the close timeout is
        // used only for an index past the end.
        return getCurrentPage() < ads.size()
                ? ad.getNextTimeout()
                : ad.getCloseTimeout();
    }

    private void advanceOrFinish(int state) {
        // The state is the current page plus one: with three ads, page 1 gives 2, which moves on,
        // and page 2 gives 3, which finishes.
        if (state < ads.size()) {
            goToNextPage();
        } else {
            finishAd();
        }
    }

    @Override
    @Nullable
    public AdResponse getCurrentAd() {
        if (ads.isEmpty()) {
            return null;
        }
        // Always returns index 0's response rather than the visible page's; getPageAd gives the
        // visible one.
        return ads.get(0).response;
    }

    @Override
    @Nullable
    public AdResponse getPageAd() {
        // Requires a non-empty list, since ArrayList.get throws on an empty one.
        return ads.get(getCurrentPage()).response;
    }

    @Override
    public void finishIfLastPage() {
        // With three ads, only page 2 passes this check to the base class.
        if (getCurrentPage() == (ads.size() - 1)) {
            super.finishIfLastPage();
        }
    }

    @Override
    public void onAdFinished() {
        int currentPage = getCurrentPage(),
                lastPage = ads.size() - 1;
        if (getCurrentAd() == null) {
            return;
        }
        // Needs at least two ads: with ads of size 3, pages 0 and 1 show the button, page 2
        // completes.
        if (lastPage > 0 && currentPage < lastPage) {
            advanceAfterDelay();
        } else {
            completeAdSequence();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int currentPage = pager.getCurrentItem();
        // Re-attaches the same adapter so pages are rebuilt for the new configuration. The saved
        // index is restored without animation, and the refresh is posted so it runs after the
        // layout pass.
        pager.setAdapter(adapter);
        scrollToPage(currentPage, false);
        pager.post(this::refreshPager);
    }

    public void resetTimer() {
        // Clears only the dwell timer; the page timer is left running.
        cancelTimer();
    }

    public boolean isTimerStopped() {
        return dwellTimer == null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused timers keep their remaining time for onResume.
        if (adTimer != null) adTimer.pause();
        if (dwellTimer != null) dwellTimer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers resume in onResume, paired with the pause in onPause.
        if (adTimer != null) adTimer.resume();
        if (dwellTimer != null) dwellTimer.resume();
    }

    public void goToNextPageOnUi() {
        int nextPage = getCurrentPage() + 1;
        if (getCurrentAd() == null) {
            return;
        }
        // The target page is captured before posting, and advanceOrFinish runs on the UI thread
        // because it moves the pager or finishes the activity.
        runOnUiThread(() -> advanceOrFinish(nextPage));
    }
}
