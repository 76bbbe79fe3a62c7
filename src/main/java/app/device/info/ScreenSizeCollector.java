/*
 * Reports the display size from the context's resources as width x height in pixels under the
 * ScreenSize signal, so 1080 and 2340 give 1080x2340.
 */
package app.device.info;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class ScreenSizeCollector extends FingerprintInfo {
	public final Context context;

	public ScreenSizeCollector(Context context) {
		super(SignalKey.ScreenSize);
		this.context = context;
	}

	@Override
	public final Serializable collect() {
		// Resource display metrics follow the current configuration, so width and height can swap
		// when the device rotates.
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
	}
}
