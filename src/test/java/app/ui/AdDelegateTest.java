package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Program B's ad calls through AdDelegate with the ad SDKs replaced by stand-ins that fill no ad:
 * the game goes on (the after-ad action runs) and no reward is granted.
 */
public class AdDelegateTest {

    private static HeadlessApplication app;

    @BeforeClass
    public static void startHeadless() {
        app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
    }

    @AfterClass
    public static void stopHeadless() {
        app.exit();
    }

    @Test
    public void garreraInterstitialWithNoAdRunsTheAfterAdActionAndShowsNothing() {
        AdDelegate ads = new GarreraInterstitialAd(null, "publisher");
        ads.load(null, "interstitial-unit", true);

        int[] afterAd = {0};
        // The first call starts a load (no fill), the second one finds the listener set and still no ad.
        assertFalse(ads.showInterstitial(() -> afterAd[0]++));
        assertFalse(ads.showInterstitial(() -> afterAd[0]++));
        assertEquals(2, afterAd[0]);
        assertFalse(ads.isReady());
    }

    @Test
    public void cleverRewardedWithNoAdGrantsNoReward() {
        CardGame game = new CardGame(new cSettings(), null, null);
        AdDelegate ads = new CleverBannerAd(null, new FirebaseAnalytics(), null);
        // Without the banner no view is made, so no Android view machinery is needed.
        ads.load(game, "cas-id", false);

        boolean[] rewarded = {false};
        assertFalse(ads.isReady());
        ads.showRewarded(() -> rewarded[0] = true);
        assertFalse(rewarded[0]);
        ads.destroy();
    }
}
