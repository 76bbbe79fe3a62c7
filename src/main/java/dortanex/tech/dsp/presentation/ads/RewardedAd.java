/*
 * Drives a rewarded video ad from request to reward. fetchAd checks that the ad view and video
 * template exist before sending the request, then hands the answer to RewardedAdLoadCallback.
 * showAd opens RewardedAdActivity with this ad's uuid. After that, the activity and the ad talk
 * only through the default EventBus: each @Subscribe handler ignores events whose uuid differs
 * from its own. When the activity reports it was created, the ad posts ShowAdEvent and fires view
 * tracking. reportComplete, called from the web page, marks the video complete, rewards the user
 * and posts AdCompletedEvent.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.AdClosedEvent;
import dortanex.tech.dsp.presentation.activities.AdCompletedEvent;
import dortanex.tech.dsp.presentation.activities.ActivityCreatedEvent;
import dortanex.tech.dsp.presentation.activities.AdLinkClickEvent;
import dortanex.tech.dsp.presentation.activities.AdReadyEvent;
import dortanex.tech.dsp.presentation.activities.AdUrlLoadEvent;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.activities.ShowAdEvent;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RewardedAdListener;

public class RewardedAd extends AbstractVideoAd implements RewardedAdListener {

    public RewardedAd(@NonNull AdConfig config, @NonNull Activity activity) {
        super(config, activity);
        // The guard is needed because greenrobot EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.i("adkit-sdk", "Create new rewarded ad");
        }
    }

    @Override
    public void fetchAd(@NonNull Activity activity) {
        Request request = createRequest(activity, createAdRequest(activity, null));
        View view = this.view;
        String videoTemplate = getVideoTemplate(activity);
        // Both early exits report to tracking first and then to the load-failed callback, using
        // randomRequestID because no response id exists yet.
        if (view == null) {
            onTrackAdLoadFailed(new ReporterPayload(randomRequestID, ""), new Exception("view == null"));
            onAdLoadFailed(new Exception("view == null"), requestInfo);
            return;
        }
        if (videoTemplate == null) {
            onTrackAdLoadFailed(new ReporterPayload(randomRequestID, ""), new Exception("template == null"));
            onAdLoadFailed(new Exception("template == null"), requestInfo);
            return;
        }
        // The callback gets the already checked view, activity and template, so it can fill the
        // web views once a response arrives.
        fetchAd(request, new RewardedAdLoadCallback(this, view, activity, videoTemplate));
    }

    @Nullable
    public AdResponse getAdResponse() {
        return videoAdResponse;
    }

    @Override
    public void showAd(@NonNull Activity activity) {
        // When canShowAd refuses, nothing is started and no listener is told.
        if (!canShowAd()) {
            return;
        }

        Intent intent = new Intent(activity, RewardedAdActivity.class);
        // The activity echoes this uuid back in every event it posts, which is how the handlers
        // below pick out events for this ad.
        intent.putExtra("ID", uuid);
        activity.startActivity(intent);
    }

    @Override
    public int getAdType() {
        // RewardedAdLoadCallback compares this value with the response, both through isValidFor
        // and as the type the unit must match.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewarded_ad;
    }

    @Subscribe
    public void onCreatedEvent(ActivityCreatedEvent e) {
        if (e.uuid.equals(uuid)) {
            // The show event goes out before tracking, so the activity gets the config, response
            // and view first.
            EventBus.getDefault().post(new ShowAdEvent(uuid, adConfig, videoAdResponse, view));

            // With no stored response, view trackers and the shown report are skipped, but
            // onAdShown still fires.
            if (videoAdResponse != null) {
                trackView(videoAdResponse.getViewTrackers());
                onTrackAdShown(new ReporterPayload(videoAdResponse.getRequestId(), ""));
            }

            onAdShown();
        }
    }

    @Subscribe
    public void onTrackCompanionViewEvent(AdReadyEvent e) {
        if (e.uuid.equals(uuid)) {
            trackView(e.trackers);
        }
    }

    @Subscribe
    public void onTrackClickEvent(AdUrlLoadEvent e) {
        if (e.uuid.equals(uuid)) {
            // Click trackers and the request id come from the event's own adResponse, not from
            // videoAdResponse.
            trackClick(e.adResponse.getClickTrackers());
            onTrackAdClicked(new ReporterPayload(e.adResponse.getRequestId(), ""));

            onAdClicked();
        }
    }

    @Subscribe
    public void onTrackCompanionClickEvent(AdLinkClickEvent e) {
        if (e.uuid.equals(uuid)) {
            trackClick(e.trackers);
        }
    }

    @Subscribe
    public void onCloseEvent(AdClosedEvent e) {
        if (e.uuid.equals(uuid)) {
            onAdClosed();
        }
    }

    @Override
    public void onUserRewarded() {
        if (listener == null) {
            return;
        }

        // The listener must implement RewardedAdListener for this cast to work. The call moves to
        // the UI thread because reportComplete arrives on the WebView's JavaScript bridge thread.
        activity.get().runOnUiThread(() -> ((RewardedAdListener) listener).onUserRewarded());
    }

    @Override
    @JavascriptInterface
    public void reportComplete() {
        onVideoCompleted();
        onUserRewarded();

        // Completion and reward are reported before the event is posted. Posting on the UI thread
        // delivers the event to default-mode subscribers on the main thread.
        activity.get().runOnUiThread(() -> EventBus.getDefault().post(new AdCompletedEvent(uuid)));
    }
}
