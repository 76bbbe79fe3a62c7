/*
 * Contract for an ad provider that loads and shows banner, interstitial and rewarded ads for a
 * CardGame, and can defer to a fallback provider.
 */
package app.ui;

import com.raldavik.mkenin.cardgames.CardGame;

public interface AdDelegate {

    void updateLayout(CardGame game);

    boolean showInterstitial(Runnable onAdFinished);

    boolean isReady();

    void setBannerBottom(boolean bottom);

    void destroy();

    void load(CardGame game, String adUnitId, boolean showBanner);

    void showRewarded(Runnable onRewarded);

    void setFallback(AdDelegate adDelegate);

    void hideBanner();
}
