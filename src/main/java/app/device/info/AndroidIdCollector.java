/*
 * Reports the Settings.Secure android_id string as the OS_ID signal. It is read fresh through the
 * context's content resolver on every collect call, with no caching.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class AndroidIdCollector extends FingerprintInfo {
	public final Context context;

	public AndroidIdCollector(Context context) {
		super(SignalKey.OS_ID);
		this.context = context;
	}

	@Override
	public final Serializable collect() {
		return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
	}
}
