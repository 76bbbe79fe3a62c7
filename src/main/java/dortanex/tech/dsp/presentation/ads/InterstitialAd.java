/*
 * Interstitial ad that loads one primary response and then a numbered set of extra responses, and
 * shows them in InterstitialAdActivity. fetchAd clears all state and enqueues the primary request.
 * fetchAds reads the primary response under key 0 and requests slots 1 to adCount, each through
 * SingleAdLoadCallback. showAd starts the activity with this instance's uuid. EventBus events
 * carrying the same uuid then drive the rest: creation posts the stored responses, clicks and
 * views are tracked, and finishing closes the ad.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.data.repositories.OrientationSource;
import dortanex.tech.dsp.domain.usecases.ItemIdResolver;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;

public class InterstitialAd extends BaseAd {

    /**
     * Keyed by slot: 0 is the primary response and 1..adCount are the extras; a null value marks a
     * slot that was given up after its retries.
     */
    final HashMap<Integer, models.AdResponse> adResponses = new HashMap<>();
    /**
     * Number of retries already used for each slot.
     */
    private final HashMap<Integer, Integer> retries = new HashMap<>();
    private final String uuid = UUID.randomUUID().toString();

    @Override
    public int getLayoutId() {
        return R.layout.activity_interstitial_ad;
    }

    public InterstitialAd(AdConfig adconfig, Activity activity) {
        super(adconfig, activity);

        // EventBus throws if the same subscriber is registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }

        EventBus.getDefault().register(this);
    }

    final models.AdResponse getPrimaryAdResponse() {
        // get(0) can still return null if only extra slots are present.
        if (adResponses.isEmpty())
            return null;

        return adResponses.get(0);
    }

    public void clearAdResponses() {
        adResponses.clear();
        retries.clear();
    }

    @Override
    public void fetchAd(Activity activity) {
        // Stale responses and retry counts from an earlier load must not mix with the new one.
        clearAdResponses();
        Request httpRequest = createRequest(activity, createAdRequest(activity));
        getHttpClient().newCall(httpRequest).enqueue(new AdFetchCallback(this, activity));
    }

    /*
     * Activate multiple ad loading
     * */
    public void fetchAds(Activity activity) {
        models.AdResponse adResponse = getPrimaryAdResponse();
        if (adResponse == null) {
            return;
        }

        // Requests slots 1 through adCount inclusive; for adCount 3 it fetches ids 1, 2 and 3, and
        // slot 0 stays the primary.
        for (int i = 1; i < adResponse.getAdCount() + 1; i++) {
            onTrackLoadStart();
            fetchSingleAd(activity, i);
        }
    }

    public void fetchSingleAd(Activity activity, int id) {
        models.AdResponse adResponse = getPrimaryAdResponse();
        if (adResponse == null) {
            return;
        }

        //Use requestInfo provided in the main response
        Request httpRequest = createRequest(activity, createAdRequest(activity, adResponse.getRequestInfo()));
        getHttpClient().newCall(httpRequest).enqueue(new SingleAdLoadCallback(this, activity, id));
    }

    /**
     * A slot that has never been retried reports 0.
     */
    public int getRetryCount(int retryId) {
        if (retries.containsKey(retryId)) {
            return retries.get(retryId);
        }

        return 0;
    }

    @Override
    public void onAdClosed() {
        // The responses are cleared first so the base class's close handling sees an empty set.
        clearAdResponses();
        super.onAdClosed();
    }

    @Override
    public void onAdLoadFailed(String message) {
        clearAdResponses();
        super.onAdLoadFailed(message);
    }

    @Override
    public void onAdShowFailed(String message) {
        clearAdResponses();
        super.onAdShowFailed(message);
    }

    @Subscribe
    public void onCloseEvent(dortanex.tech.dsp.presentation.activities.AdFinishEvent notReplacingEvent) {
        if (notReplacingEvent.adId.equals(uuid)) {
            adResponses.clear();
            retries.clear();
            onAdClosed();
        }
    }

    @Subscribe
    public void onCreatedEvent(dortanex.tech.dsp.presentation.activities.TextHolder textHolder) {
        if (textHolder.text.equals(uuid)) {
            HashMap<Integer, models.AdResponse> tempHolder = new HashMap<>();
            // Walks keys 0..size-1 and copies only the non-null responses; with keys {0, 1, 2} and
            // slot 2 null, the bundle gets {0, 1}.
            for (int i = 0; i < adResponses.size(); i++) {
                models.AdResponse adRespo = adResponses.get(i);
                if (adRespo != null)
                    tempHolder.put(i, adRespo);
            }

            EventBus.getDefault().post(new dortanex.tech.dsp.presentation.activities.AdViewBundle(uuid, getAdConfig(), tempHolder, getView()));
            onAdShown();
        }
    }

    public void onSingleAdLoadFailed(Activity activity, int well) {
        int count = getRetryCount(well);
        // Each slot is retried at most twice: count 0 becomes 1 and retries, 1 becomes 2 and
        // retries, and a third failure reaches the else branch.
        if (count < 2) {
            setRetry(well);
            try {
                // Blocks the current thread for five seconds before refetching; an interrupt skips
                // the wait and refetches at once.
                TimeUnit.SECONDS.sleep(5);
                fetchSingleAd(activity, well);
            } catch (InterruptedException e) {
                fetchSingleAd(activity, well);
            }
        } else {
            // A null entry still counts towards size(), so the slot counts as settled.
            adResponses.put(well, null);
            onTrackAdLoadFailed();

            models.AdResponse adResponse = getPrimaryAdResponse();
            if (adResponse == null)
                return;

            // size() above adCount means all slots 0..adCount have an entry; for adCount 2 that
            // needs three keys. The state check keeps onAdLoaded from firing twice.
            if (adResponses.size() > adResponse.getAdCount() && getState() != models.AdState.LOADED) {
                onAdLoaded();
            }
        }
    }

    @Subscribe
    public void onTrackClickEvent(dortanex.tech.dsp.presentation.activities.TextPair notReplacingEvent) {
        if (notReplacingEvent.first.equals(uuid)) {
            trackClick(notReplacingEvent.second);
            onAdClicked();
        }
    }

    @Subscribe
    public void onTrackViewEvent(dortanex.tech.dsp.presentation.activities.UrlTextEvent textEvent) {
        if (textEvent.url.equals(uuid)) {
            trackView(textEvent.text);
        }
    }

    public void setRetry(int well) {
        if (retries.containsKey(well)) {
            int count = retries.get(well);
            retries.put(well, ++count);
        } else {
            retries.put(well, 1);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (canShowAd()) {
            int orientation;
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // The display rotation is mapped to the orientation value the activity receives.
            orientation = new ItemIdResolver().resolveItemId(displayRotation, new OrientationSource());

            Intent intent = new Intent(activity, InterstitialAdActivity.class);
            // The activity sends this id back in its events so that only this instance reacts to
            // them.
            intent.putExtra("ID", uuid);
            intent.putExtra("ORIENTATION", orientation);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getAdType() {
        return 1;
    }
}
