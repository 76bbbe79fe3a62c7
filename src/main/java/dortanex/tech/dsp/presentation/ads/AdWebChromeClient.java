/*
 * Chrome client for ad web views that supplies a small blank default video poster.
 */
package dortanex.tech.dsp.presentation.ads;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public final class AdWebChromeClient extends WebChromeClient {
    private AdWebChromeClient() {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap starts fully transparent.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    // The callback argument is not used.
    public AdWebChromeClient(AdResponseCallback callback) {
        this();
    }
}
