/*
 * Fixes the signal key to AppSetIdScopeDeveloper and passes the context and cache store straight
 * on to AppSetIdSignal.
 */
package app.device.info;

import android.content.Context;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class AppSetIdCollector extends AppSetIdSignal {
	public AppSetIdCollector(Context context, CacheStore cacheStore) {
		super(SignalKey.AppSetIdScopeDeveloper, context, cacheStore);
	}
}
