/*
 * Countdown that, when it finishes, moves an interstitial pager forward one page. On the last page
 * it turns auto-close off and scrolls back to the first page. Ticks and cancellation do nothing,
 * so only the finish has an effect.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AutoAdvanceTimer extends AdBase.AdCountdownTimer {
    final InterstitialAdActivity activity;

    @Override // dortanex.tech.dsp.presentation.activities.AdBase.AdCountdownTimer
    public void onCancel() {
    }

    @Override // dortanex.tech.dsp.presentation.activities.AdBase.AdCountdownTimer
    public void onTick(long millisUntilFinished) {
    }

    public AutoAdvanceTimer(InterstitialAdActivity activity, long j, long j2, boolean z) {
        super(j, j2, z);
        this.activity = activity;
    }

    @Override // dortanex.tech.dsp.presentation.activities.AdBase.AdCountdownTimer
    public void onFinish() {
        // The pager is a view, so the page change is posted to the UI thread.
        this.activity.runOnUiThread(() -> {
            // With 3 pages, item 1 passes 1 < 2 and moves to 2. At item 2 the check fails and the
            // last-page branch runs.
            if (InterstitialAdActivity.getPager(this.activity).getCurrentItem() < InterstitialAdActivity.getPages(this.activity).size() - 1) {
                InterstitialAdActivity.getPager(this.activity).setCurrentItem(InterstitialAdActivity.getPager(this.activity).getCurrentItem() + 1, true);
                // The new page's event is posted only while auto-close is on.
                if (InterstitialAdActivity.getAutoCloseEnabled(this.activity)) {
                    this.activity.postCurrentPageEvent();
                    return;
                }
                return;
            }
            // On the last page: stop auto-advancing and go back to the first page
            if (InterstitialAdActivity.getPager(this.activity).getCurrentItem() == InterstitialAdActivity.getPages(this.activity).size() - 1) {
                // Auto-close is switched off before the jump to page 0.
                this.activity.setAutoCloseEnabled(false);
                InterstitialAdActivity.getPager(this.activity).setCurrentItem(0, true);
            }
        });
    }
}
