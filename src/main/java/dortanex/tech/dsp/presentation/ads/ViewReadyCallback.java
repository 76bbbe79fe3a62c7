/*
 * Receives the ad's view once it is ready, stores it on the owning ad and extracts the user agent
 * from it. It then passes that user agent to the wrapped string listener.
 */
package dortanex.tech.dsp.presentation.ads;

import android.view.View;

public final class ViewReadyCallback extends AdBase.AdListener<View> {
    final BaseAd owner;
    final AdBase.AdListener<String> callback;

    public ViewReadyCallback(BaseAd owner, AdBase.AdListener<String> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onEvent(View view) {
        owner.setView(view);
        owner.extractUserAgent(view);
        callback.onEvent(owner.userAgent);
    }
}
